/*
 * Provides a shared screen shell for other activities to extend. onCreate applies the stored
 * theme, inflates a layout with a toolbar, a left navigation drawer, a right index drawer and a
 * floating action menu, then wires each of them. Subclasses supply their content through
 * setViewLayout and set the hla field, which the share, edit, favourite and fullscreen buttons
 * read when clicked. Sync, font size changes and choosing an Hla from search or the index are
 * passed to the TaskListener a subclass registers. Search and index filtering share one Handler
 * that waits 300 ms after typing before filtering.
 */
package garlatec.me.adventisthlabu.ui.base

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.app.ShareCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import timber.log.Timber

import com.crashlytics.android.Crashlytics
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

import garlatec.me.adventisthlabu.AppIds.ViewIds
import garlatec.me.adventisthlabu.R
import garlatec.me.adventisthlabu.network.ApiClient
import garlatec.me.adventisthlabu.d.AppConfig
import garlatec.me.adventisthlabu.d.HlaSearchAdapter
import garlatec.me.adventisthlabu.d.PrefsHelper
import garlatec.me.adventisthlabu.d.TaskListener
import garlatec.me.adventisthlabu.d.TextFormatter
import garlatec.me.adventisthlabu.d.ThemeManager
import garlatec.me.adventisthlabu.db.DbSource
import garlatec.me.adventisthlabu.models.response.BaseResponse
import garlatec.me.adventisthlabu.models.response.Hla
import garlatec.me.adventisthlabu.ui.AboutActivity
import garlatec.me.adventisthlabu.ui.SearchResultActivity
import garlatec.me.adventisthlabu.ui.addOREdit.AddEditHlaActivity
import garlatec.me.adventisthlabu.ui.favourites.FavouriteActivity
import garlatec.me.adventisthlabu.ui.login.LoginActivity
import garlatec.me.adventisthlabu.ui.preview.PreviewActivity
import garlatec.me.adventisthlabu.ui.users.UsersActivity

import io.fabric.sdk.android.Fabric
import io.realm.Sort

/**
 * Every view used here is looked up in activity_base, so a subclass must call super.onCreate
 * before using any member that touches views.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Resolved on first access, which is setTheme in onCreate, so it is created before
     * super.onCreate and before the layout exists.
     */
    val themeManager: ThemeManager by lazy { ThemeManager.getInstance(this) }
    private val prefs: PrefsHelper by lazy { PrefsHelper(this) }
    val networkManager: ApiClient by lazy { ApiClient() }
    /**
     * In this class it is read only by isNetworkAvailable.
     */
    val connectionManager: ConnectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * The Hla currently on screen. It stays null until a subclass sets it, and each FAB handler
     * reads it at click time, so the buttons act on whatever is set at that moment.
     */
    var hla: Hla?          = null
    /**
     * Latest text of the toolbar search field. The search text watcher writes it and
     * searchFilterRunnable reads it when it fires.
     */
    var searchQuery: String? = null

    /**
     * Created in setupSearch. The setter is private, so only this class can replace it.
     */
    var searchAdapter: HlaSearchAdapter? = null
        private set
    /**
     * Created in setupIndexDrawer and null before that, which is why the drawer refresh and
     * indexFilterRunnable use safe calls.
     */
    var indexAdapter: HlaAdapter? = null
        private set

    /**
     * Null until setTaskListener is called. Every forward uses a safe call, so events that arrive
     * before registration are silently dropped.
     */
    var taskListener: TaskListener? = null
        private set
    private var themeRadioId: Int     = R.id.themeoneRB
    /**
     * Starts as an empty string. The index text watcher sets it to null when it receives a null
     * Editable.
     */
    private var indexQuery: String? = ""
    val inputManager: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Runnables posted here therefore run on the UI thread.
     */
    val handler = Handler()

    /**
     * An explicit setter is needed because the property's own setter is private.
     */
    fun setTaskListener(listener: TaskListener) {
        taskListener = listener
    }

    /**
     * setTheme must come before super.onCreate and setContentView so the inflated views pick up
     * the theme. setContentView must come before every setup step, because each of them calls
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(themeManager.themeResId)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Starts crash reporting for this process.
        Fabric.with(this, Crashlytics())
        setupNavigation()
        setupFabs()
        applyThemeColors()
        updateFabVisibility()
        setupSearch()
        setupIndexDrawer()
        setupFontSizeControls()
    }

    /**
     * Color.parseColor is applied to colorHex for the toolbar, the menu button and each FAB, and
     * it throws IllegalArgumentException if that string cannot be parsed. Every pressed state uses
     * dark_gray.
     */
    private fun applyThemeColors() {
        this.findViewById<RelativeLayout>(ViewIds.toolbarRl)
          .setBackgroundColor(Color.parseColor(themeManager.colorHex))

        this.findViewById<NavigationView>(ViewIds.navigationView).getHeaderView(0)

        this.findViewById<FloatingActionMenu>(ViewIds.fab).apply {
            menuButtonColorNormal = Color.parseColor(themeManager.colorHex)
            setMenuButtonColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.sharefab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.searchfab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.addfab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.favfab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.editfab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.fullscreenfab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }

        this.findViewById<FloatingActionButton>(ViewIds.userfab).apply {
            colorNormal = Color.parseColor(themeManager.colorHex)
            setColorPressedResId(R.color.dark_gray)
        }
    }

    private fun setupNavigation() {
        // The menu icon toggles the left drawer: it opens the drawer if closed and closes it if
        // open.
        findViewById<ImageView>(ViewIds.menuBtn).setOnClickListener {
            if (!findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(Gravity.START)) {
                findViewById<DrawerLayout>(ViewIds.drawerLayout).openDrawer(Gravity.START)
            } else {
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(Gravity.START)
            }
        }

        // Any item first closes both drawers, so the menuIndex branch below reopens the right
        // drawer straight after closing it.
        findViewById<NavigationView>(ViewIds.navigationView).setNavigationItemSelectedListener {
            this.findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(Gravity.START)
            this.findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(Gravity.END)

            when (it.itemId) {
                R.id.menuFavourite -> {
                    // Uses favViewRequestCode so the result of the favourites screen can be told
                    // apart from add, edit and logout results.
                    startActivityForResult(
                      Intent(this, FavouriteActivity::class.java),
                      AppConfig.accessor.favViewRequestCode
                    )
                }

                R.id.menuIndex -> {
                    this.findViewById<DrawerLayout>(ViewIds.drawerLayout).openDrawer(Gravity.END)
                }

                // Sync has no logic here and is left entirely to the registered listener.
                R.id.menuSync -> {
                    taskListener?.onSync()
                }
                R.id.menuAbout -> {
                    startActivity(Intent(this,AboutActivity::class.java))
                }

                // The database is reset before the login screen starts. The flags clear the
                // existing task, and finish() also ends this activity.
                R.id.menuLogout -> {
                    val intent = Intent(this, LoginActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                          Intent.FLAG_ACTIVITY_CLEAR_TOP or
                          Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    DbSource.getInstance().resetDatabase()
                    startActivityForResult(
                      intent,
                      AppConfig.accessor.logoutRequestCode
                    )
                    finish()
                }

                else -> {}
            }
            // Returning true tells NavigationView the selection was handled, and this happens for
            // every item, including unmatched ones.
            true
        }
    }

    private fun setupFabs() {
        // close(false) hides the menu without animation before the new screen starts.
        findViewById<FloatingActionButton>(ViewIds.searchfab).setOnClickListener {
            this.findViewById<FloatingActionMenu>(ViewIds.fab).close(false)
            startActivity(
              Intent(this, SearchResultActivity::class.java)
            )
        }

        // hla is copied into a local so the null check smart-casts. The text is built by
        // TextFormatter and shared as plain text; if hla is null or no app can take the intent,
        // control falls through to the error toast.
        findViewById<FloatingActionButton>(ViewIds.sharefab).setOnClickListener {
            val chang = hla
            if (chang != null) {
                val shareable = TextFormatter.format(
                  chang.hla_chang, chang.thunawn, chang.bridge, this
                )
                val builder = ShareCompat.IntentBuilder.from(this)
                  .setText(shareable.toString())
                  .setType("text/plain")
                val intent = builder.intent
                // resolveActivity returns null when no installed app handles the intent, and
                // starting it anyway would throw ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                    return@setOnClickListener
                }
            }
            Toast.makeText(this, getString(R.string.error_cannot_share), Toast.LENGTH_SHORT).show()
        }

        // Opens the editor in add mode with no id. It shares favAddRequestCode with the edit
        // button, so both results arrive under the same request code.
        findViewById<FloatingActionButton>(ViewIds.addfab).setOnClickListener {
            this.findViewById<FloatingActionMenu>(ViewIds.fab).close(false)
            startActivityForResult(
              Intent(this, AddEditHlaActivity::class.java).apply {
                  putExtra(AppConfig.getIsAddKey(), true)
              },
              AppConfig.accessor.favAddRequestCode
            )
        }

        findViewById<FloatingActionButton>(ViewIds.editfab).setOnClickListener {
            this.findViewById<FloatingActionMenu>(ViewIds.fab).close(false)
            // With no hymn shown there is nothing to edit.
            val shown = hla
            if (shown == null) {
                Toast.makeText(this, getString(R.string.error_hla_not_found), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Edit mode passes the shown item's id together with isAdd set to false.
            startActivityForResult(
              Intent(this, AddEditHlaActivity::class.java).apply {
                  putExtra(AppConfig.getIsAddKey(), false)
                  putExtra(AppConfig.getHlaIdKey(), shown.id)
              },
              AppConfig.accessor.favAddRequestCode
            )
        }

        // Opens the preview for the id of the hla set at click time, with isAdd set to false.
        findViewById<FloatingActionButton>(ViewIds.fullscreenfab).setOnClickListener {
            this.findViewById<FloatingActionMenu>(ViewIds.fab).close(false)
            startActivity(
              Intent(this, PreviewActivity::class.java).apply {
                  putExtra(AppConfig.getIsAddKey(), false)
                  putExtra(AppConfig.getHlaIdKey(), hla?.id)
              }
            )
        }

        // The users button is only visible to privileged users (see updateFabVisibility).
        findViewById<FloatingActionButton>(ViewIds.userfab).setOnClickListener {
            this.findViewById<FloatingActionMenu>(ViewIds.fab).close(false)
            startActivity(
              Intent(this, UsersActivity::class.java)
            )
        }

        // The let block always yields success_add_fav, so the elvis branch applies only when hla
        // is null. In that case nothing is written and error_add_fav is shown.
        findViewById<FloatingActionButton>(ViewIds.favfab).setOnClickListener {
            this.findViewById<FloatingActionMenu>(ViewIds.fab).close(false)
            val resource = hla?.let { chang ->
                DbSource.getInstance().addFavourite(chang)
                R.string.success_add_fav
            } ?: R.string.error_add_fav
            Toast.makeText(this, getString(resource), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Prefers the server's message when it is non-null and non-empty. Otherwise it uses
     * resourceStringErrorCode, where -1 means none and falls back to error_unknown. For example,
     * error "" with code -1 shows error_unknown. The toast is posted through the main-thread
     * handler, so callers on other threads can use this.
     */
    fun showResponseError(baseResponse: BaseResponse) {
        val errorMessage = baseResponse.error
        System.out.println("Base response " + errorMessage)
        handler.post {
            Toast.makeText(
              this, if (errorMessage != null && errorMessage.isNotEmpty()) errorMessage
            else getString(baseResponse.resourceStringErrorCode
              .run { if (this != -1) this else R.string.error_unknown }),
              Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * This class keeps no font size state; both buttons only notify the listener.
     */
    fun setupFontSizeControls() {
        findViewById<TextView>(ViewIds.fontSizeIncreaseTV).setOnClickListener {
            System.out.println("font size increase @setupFontControls")
            taskListener?.onFontSizeIncrease()
        }
        findViewById<TextView>(ViewIds.fontSizeDecreaseTV).setOnClickListener {
            System.out.println("font size decrease @setupFontControls")
            taskListener?.onFontSizeDecrease()
        }
    }

    /**
     * Fades to alpha 0 over 200 ms and sets GONE only once the animation ends, so the layout does
     * not collapse in the middle of the fade.
     */
    fun hideFontControls() {
        findViewById<LinearLayout>(ViewIds.fontControlLayout)
          .animate()
          .alpha(0f)
          .setDuration(200)
          .setListener(object : Animator.AnimatorListener {
              override fun onAnimationCancel(animation: Animator?) {
              }

              override fun onAnimationEnd(animation: Animator?) {
                  findViewById<LinearLayout>(ViewIds.fontControlLayout).visibility = View.GONE
              }

              override fun onAnimationRepeat(animation: Animator?) {
              }

              override fun onAnimationStart(animation: Animator?) {
              }

          })
          .start()
    }

    /**
     * Sets VISIBLE when the animation starts so the fade from the current alpha to 1 can be seen.
     * setListener replaces the hide listener, so a fade-in started during a fade-out stops the
     * GONE from being applied.
     */
    fun showFontControls() {
        findViewById<LinearLayout>(ViewIds.fontControlLayout)
          .animate()
          .alpha(1f)
          .setDuration(200)
          .setListener(object : Animator.AnimatorListener {
              override fun onAnimationCancel(animation: Animator?) {

              }

              override fun onAnimationEnd(animation: Animator?) {

              }

              override fun onAnimationRepeat(animation: Animator?) {

              }

              override fun onAnimationStart(animation: Animator?) {
                  findViewById<LinearLayout>(ViewIds.fontControlLayout).visibility = View.VISIBLE
              }

          })
          .start()
    }

    fun setupIndexDrawer() {
        this.findViewById<DrawerLayout>(ViewIds.drawerLayout).apply {
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {}

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                // Only the right drawer triggers a reload. The sorted list is fetched again on
                // each open, so records added or edited elsewhere appear in the index.
                override fun onDrawerOpened(drawerView: View) {
                    if (drawerView.id == R.id.rightDrawer) {
                        this@BaseActivity.findViewById<ProgressBar>(ViewIds.indexProgressBar).visibility =
                          android.view.View.VISIBLE
                        DbSource.getInstance().getHlaSorted(Sort.ASCENDING).let {
                            indexAdapter?.replaceHlaList(it)
                        }
                        this@BaseActivity.findViewById<ProgressBar>(ViewIds.indexProgressBar)
                          .visibility = android.view.View.GONE
                    }
                }

                override fun onDrawerClosed(drawerView: View) {}

            })
        }

        // Checked selects a vertical list and unchecked selects a 4-column grid. The adapter is
        // set again after the layout manager changes and is told the mode, so its item views match
        // the layout.
        this.findViewById<SwitchCompat>(ViewIds.listIndexTB).setOnCheckedChangeListener { _, state ->
            println("Index toggled button toggled $state")
            this.findViewById<RecyclerView>(ViewIds.indexRV).layoutManager =
              if (state) {
                  this.findViewById<SwitchCompat>(ViewIds.listIndexTB).text = "Grid"
                  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
              } else {
                  this.findViewById<SwitchCompat>(ViewIds.listIndexTB).text = "List"
                  GridLayoutManager(this, 4)
              }
            this.findViewById<RecyclerView>(ViewIds.indexRV).adapter = indexAdapter
            indexAdapter?.setListMode(state)
        }

        // ColorStateList takes the first matching state. The first row, with a negated attribute,
        // matches unchecked and gets the theme color; the second matches checked and gets gray.
        val sld = arrayOf(
          intArrayOf(-android.R.attr.state_checked),
          intArrayOf(android.R.attr.state_checked)
        )

        val colors = intArrayOf(
          Color.parseColor(themeManager.colorHex),
          Color.GRAY
        )
        // Wrapping the drawable lets the tint list apply through DrawableCompat across API levels.
        val drawable = DrawableCompat.wrap(this.findViewById<SwitchCompat>
          (ViewIds.listIndexTB).thumbDrawable)
        DrawableCompat.setTintList(drawable, ColorStateList(sld, colors))

        // The index starts as a 4-column grid, matching the switch's unchecked branch.
        indexAdapter = HlaAdapter(this)
        findViewById<RecyclerView>(ViewIds.indexRV).apply {
            layoutManager = GridLayoutManager(
              this@BaseActivity,
              4
            )
            adapter = indexAdapter
        }
        // The !! cannot fail here because indexAdapter was assigned just above. The index is
        // filled once in ascending order when the activity is created.
        DbSource.getInstance().getHlaSorted(Sort.ASCENDING).let {
            indexAdapter!!.replaceHlaList(it)
        }

        // Closes the index drawer and hides the keyboard left by the index search field before
        // handing the hlano to the task listener.
        indexAdapter!!.setItemClickListener(object : HlaAdapter.OnHlaClickListener {
            override fun onHlaClick(hla: Hla) {
                this@BaseActivity.findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(Gravity.END)
                hideKeyboard()
                taskListener?.onHlaSelected(hla.hlano)
            }
        })

        findViewById<EditText>(ViewIds.indexSearchET).apply {
            addTextChangedListener(object : TextWatcher {
                // Each change cancels the pending filter and schedules a new one in 300 ms. For
                // example, typing "ab" within 300 ms filters only once, with "ab".
                override fun afterTextChanged(editable: Editable?) {
                    indexQuery = editable?.toString()
                    this@BaseActivity.handler.removeCallbacks(indexFilterRunnable)
                    this@BaseActivity.handler.postDelayed(indexFilterRunnable, 300)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    fun setupSearch() {
        searchAdapter = HlaSearchAdapter(this)
        this.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET).run {
            setAdapter(searchAdapter)
        }
        this.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET).run {
            // The position is mapped back to an Hla through the adapter. performClick on the close
            // icon collapses the search UI, clears the text and hides the keyboard, and then the
            // hlano is forwarded to the listener.
            setOnItemClickListener { _, _, position, _ ->
                val resultHla = searchAdapter?.getHla(position)
                Timber.d("SearchEt selected hla $resultHla")
                this@BaseActivity.findViewById<ImageView>(ViewIds.closeSearchIV).performClick()
                resultHla?.let {
                    taskListener?.onHlaSelected(it.hlano)
                    this@BaseActivity.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET).text.clear()
                }
            }
        }

        // Replaces the title and search icon with the text field and close icon, then focuses the
        // field and raises the keyboard.
        this.findViewById<ImageView>(ViewIds.searchIV).setOnClickListener {
            this@BaseActivity.findViewById<TextView>(ViewIds.titleTV).visibility =
              View.GONE
            findViewById<ImageView>(ViewIds.searchIV).visibility =
              View.GONE
            this@BaseActivity.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET).visibility =
              View.VISIBLE
            this@BaseActivity.findViewById<ImageView>(ViewIds.closeSearchIV).visibility =
              View.VISIBLE
            findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET)
              .requestFocus()
            findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET)
              .requestFocusFromTouch()
            showKeyboard()
        }

        // Reverses the search icon's changes and clears the text, which also schedules a filter
        // with the empty query through the watcher.
        this.findViewById<ImageView>(ViewIds.closeSearchIV).setOnClickListener {
            this.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET).visibility =
              View.GONE
            this.findViewById<ImageView>(ViewIds.closeSearchIV).visibility =
              View.GONE
            this.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET)
              .text.clear()
            findViewById<TextView>(ViewIds.titleTV).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.searchIV).visibility = View.VISIBLE
            hideKeyboard()
        }

        this.findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchET).apply {
            addTextChangedListener(object : TextWatcher {
                // Uses the same 300 ms debounce as the index field, through searchFilterRunnable.
                override fun afterTextChanged(editable: Editable?) {
                    searchQuery = editable.toString()
                    this@BaseActivity.handler.removeCallbacks(searchFilterRunnable)
                    this@BaseActivity.handler.postDelayed(searchFilterRunnable, 300)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
    }

    /**
     * Back is handled in priority order: first it closes the left drawer, then the right drawer,
     * then collapses open search, and only if none applies falls through to the default behaviour.
     */
    override fun onBackPressed() {
        when {
            this.findViewById<DrawerLayout>(ViewIds.drawerLayout)
              .isDrawerOpen(Gravity.START) -> {
                this.findViewById<DrawerLayout>(ViewIds.drawerLayout)
                  .closeDrawer(Gravity.START)
                return
            }
            this.findViewById<DrawerLayout>(ViewIds.drawerLayout)
              .isDrawerOpen(Gravity.END) -> {
                this.findViewById<DrawerLayout>(ViewIds.drawerLayout)
                  .closeDrawer(Gravity.END)
                return
            }
            this.findViewById<AppCompatAutoCompleteTextView>
              (ViewIds.searchET).visibility == View.VISIBLE -> {
                this.findViewById<ImageView>(ViewIds.closeSearchIV).callOnClick()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is explicitly hidden, which closeSearchIV does
     * through hideKeyboard.
     */
    fun showKeyboard() {
        inputManager.showSoftInput(this.findViewById<AppCompatAutoCompleteTextView>
        (ViewIds.searchET),
          InputMethodManager.SHOW_FORCED)
    }

    /**
     * The window token belongs to the whole window, so the search icon's token also hides a
     * keyboard opened from the index field.
     */
    fun hideKeyboard() {
        inputManager.hideSoftInputFromWindow(this.findViewById<ImageView>
        (ViewIds.searchIV).windowToken,
          0, null)
    }

    /**
     * Adds the subclass view to the content frame. A touch-down on it toggles the FAB menu and is
     * consumed, so the view's own onTouchEvent does not receive that down event; every other
     * action returns false.
     */
    fun setViewLayout(view: View) {
        val contentFrame = this.findViewById<FrameLayout>(ViewIds.contentFrame)
        contentFrame.addView(view)
        view.setOnTouchListener { _, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    println("VIew touched")
                    toggleFabMenu()
                    return@setOnTouchListener true
                }
                else                    -> {
                    return@setOnTouchListener false
                }
            }
        }
    }

    /**
     * A null active network gives false, as does one that is neither connected nor connecting.
     */
    fun isNetworkAvailable(): Boolean {
        val info = connectionManager.activeNetworkInfo
        return info?.isConnectedOrConnecting ?: false
    }

    /**
     * The two checks are independent: staff see add and edit, privileged users see users, and a
     * user can match both, one or neither.
     */
    fun updateFabVisibility() {
        if (DbSource.getInstance().isStaff()) {
            this.findViewById<FloatingActionButton>(ViewIds.addfab).visibility =
              android.view.View.VISIBLE
            this.findViewById<FloatingActionButton>(ViewIds.editfab).visibility =
              android.view.View.VISIBLE
        } else {
            this.findViewById<FloatingActionButton>(ViewIds.addfab).visibility =
              android.view.View.GONE
            this.findViewById<FloatingActionButton>(ViewIds.editfab).visibility =
              android.view.View.GONE
        }
        if (DbSource.getInstance().isPrivileged()) {
            this.findViewById<FloatingActionButton>(ViewIds.userfab).visibility =
              android.view.View.VISIBLE
        } else {
            this.findViewById<FloatingActionButton>(ViewIds.userfab).visibility =
              android.view.View.GONE
        }
    }

    /**
     * Toggles the visibility of the whole menu rather than opening or closing it, so its buttons
     * hide together.
     */
    fun toggleFabMenu() {
        val view = this.findViewById<FloatingActionMenu>(ViewIds.fab)
        view.visibility =
          if (view.visibility == View.VISIBLE) View.GONE
          else View.VISIBLE
    }

    // Posted with a delay from the text watchers so filtering runs once typing pauses
    val searchFilterRunnable = Runnable { searchAdapter?.filter(searchQuery) }
    /**
     * Filters the index adapter with the latest indexQuery, which may be null.
     */
    val indexFilterRunnable = Runnable { indexAdapter?.searchHlas(indexQuery) }
}
