/*
 * Screen for creating, editing or deleting one Hla record, driven by an AddOrEditPresenter that
 * calls back through the AddOrEditContract.View methods. onCreate reads the id and add-mode extras
 * from the intent; in edit mode it fills the form from DbSource, and in both modes it wires the
 * buttons. Submit validates the required fields, copies every field plus the dynamic chang fields
 * into a new Hla, and passes it to the presenter's insert or update. The finishing flag is set
 * before each presenter request so that a later onBackPressed returns RESULT_OK. Dynamic chang
 * fields get view ids of 100 plus a running count, which onInsertFinished uses to remove them
 * again.
 */
package garlatec.me.adventisthlabu.ui.addOREdit

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import garlatec.me.adventisthlabu.AppIds.ViewIds
import garlatec.me.adventisthlabu.R
import garlatec.me.adventisthlabu.d.AppConfig
import garlatec.me.adventisthlabu.d.EditTextContextMenu
import garlatec.me.adventisthlabu.d.ThemeManager
import garlatec.me.adventisthlabu.db.DbSource
import garlatec.me.adventisthlabu.models.response.BaseResponse
import garlatec.me.adventisthlabu.models.response.Chang
import garlatec.me.adventisthlabu.models.response.Hla
import io.realm.RealmList

/**
 * Implements AddOrEditContract.View so the presenter attached in onCreate can drive the loading
 * spinner, the messages and what happens after a save through the overridden callbacks.
 */
class AddEditHlaActivity : AppCompatActivity(), AddOrEditContract.View {
    val presenter: AddOrEditPresenter by lazy { AddOrEditPresenter() }
    private val handler = Handler()
    val themeManager: ThemeManager by lazy { ThemeManager.getInstance(this@AddEditHlaActivity) }
    val clipboardManager: ClipboardManager by lazy { getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    val editContextMenuListener: EditTextContextMenu by lazy { EditTextContextMenu() }
    val connectionManager: ConnectivityManager by lazy { getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    /**
     * Decides what onBackPressed does: when true the activity ends with RESULT_OK instead of the
     * default back handling. Submit and delete set it before calling the presenter, and a blocked
     * add clears it again.
     */
    private var finishing = false
    private var isAdd = false
    /**
     * Number of dynamic chang fields; field n gets view id 100 + n, so the first is 101 and the
     * third is 103, and onInsertFinished looks fields up by these ids.
     */
    private var changCount = 0
    /**
     * Stays -1 when the intent carries no id extra; the delete button only reaches the presenter
     * for ids above zero.
     */
    private var hlaId: Long = -1

    private fun setupToolbar(): Unit {
        findViewById<RelativeLayout>(ViewIds.toolbarRl).setBackgroundColor(Color.parseColor(themeManager.getColorHex()))
    }

    private fun setupMenuButton(): Unit {
        findViewById<ImageView>(ViewIds.menuBtn).setImageResource(R.drawable.ic_back_arrow)
        findViewById<ImageView>(ViewIds.menuBtn).setOnClickListener { finish() }
    }

    /**
     * Builds one empty multi-line chang field and adds it to hlathuLayout; its text is later read
     * back by collectChangs in on-screen order.
     */
    private fun addChangField() {
        changCount++
        val inputLayout = TextInputLayout(this)

        inputLayout.id = 100 + changCount

        val input = TextInputEditText(this)
        input.hint = "Add chang $changCount"
        input.setLines(6)
        input.gravity = Gravity.TOP
        // RETAIN MODIFICATIONS TO TEXTVIEW (PASTE AND CUT)
        input.setOnCreateContextMenuListener(editContextMenuListener)
        inputLayout.addView(input)
        val layout = findViewById<LinearLayout>(ViewIds.hlathuLayout)
        // With zero or one child the field goes to index 0; otherwise it goes just before the last
        // child, e.g. with 4 children it lands at index 3, so the last child stays at the bottom.
        if (layout.childCount <= 1) {
            findViewById<LinearLayout>(ViewIds.hlathuLayout).addView(inputLayout, 0)
        } else
            findViewById<LinearLayout>(ViewIds.hlathuLayout).addView(inputLayout, findViewById<LinearLayout>(ViewIds.hlathuLayout).childCount - 1)
    }

    /**
     * Walks hlathuLayout in child order and turns each TextInputLayout whose child 0 is a
     * FrameLayout holding a TextInputEditText into a Chang. Empty fields still yield a Chang with
     * empty text, and the list order matches the screen order.
     */
    private fun collectChangs(): RealmList<Chang> {
        val changList = RealmList<Chang>()
        val childCount = findViewById<LinearLayout>(ViewIds.hlathuLayout).childCount
        // The range includes childCount itself; getChildAt returns null for that index, which
        // fails the type check and adds nothing.
        for (i in 0..childCount) {
            val view = findViewById<LinearLayout>(ViewIds.hlathuLayout).getChildAt(i)
            if (view is TextInputLayout) {
                val frame = view.getChildAt(0)
                if (frame is FrameLayout) {
                    val editText = frame.getChildAt(0)
                    if (editText != null && editText is TextInputEditText) {
                        val chang = Chang()
                        chang.chang = editText.text.toString()
                        changList.add(chang)
                    }
                }
            }

            println("View chang $view")
        }
        return changList
    }

    override fun onStarted() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
    }

    override fun onError(resId: Int) {
        Toast.makeText(this@AddEditHlaActivity, getString(resId), Toast.LENGTH_SHORT).show()
    }

    /**
     * Message priority: the response's error text if not empty, else its string resource code
     * unless it is -1, else the generic unknown-error string.
     */
    override fun onResponse(baseResponse: BaseResponse) {
        val errorText = baseResponse.error
        if (!TextUtils.isEmpty(errorText)) {
            Toast.makeText(this@AddEditHlaActivity, errorText, Toast.LENGTH_SHORT).show()
        } else if (baseResponse.resourceStringErrorCode != -1) {
            Toast.makeText(this@AddEditHlaActivity, getString(baseResponse.resourceStringErrorCode), Toast.LENGTH_SHORT).show()
        } else
            Toast.makeText(this@AddEditHlaActivity, getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
    }

    fun setFinishing(value: Boolean) {
        finishing = value
    }

    override fun onFinished() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    fun isAddMode(): Boolean {
        return isAdd
    }

    fun getHlaId(): Long {
        return hlaId
    }

    /**
     * A null active network counts as offline; otherwise connecting counts as available as well as
     * connected.
     */
    fun isNetworkAvailable(): Boolean {
        val networkInfo: NetworkInfo? = connectionManager.activeNetworkInfo
        return if (networkInfo != null)
            networkInfo.isConnectedOrConnecting
        else
            false
    }

    /**
     * Called after an insert; the activity stays open with an empty form so another record can be
     * entered.
     */
    override fun onInsertFinished() {
        // CLEAR ALL THE TEXT AFTER INSERTING THE FIELDS
        findViewById<TextInputEditText>(ViewIds.hlaHmingET).setText("")
        findViewById<TextInputEditText>(ViewIds.hlaHmingENET).setText("")
        findViewById<TextInputEditText>(ViewIds.dohET).setText("")
        findViewById<TextInputEditText>(ViewIds.hlaNoET).setText("")
        findViewById<TextInputEditText>(ViewIds.thunawnET).setText("")
        findViewById<TextInputEditText>(ViewIds.letlingtuteET).setText("")
        findViewById<TextInputEditText>(ViewIds.phuahtuET).setText("")
        findViewById<TextInputEditText>(ViewIds.bridgeET).setText("")

        // REMOVE DYNAMICALLY ADD TEXTS
        for (i in 1..changCount) {
            val field = findViewById<LinearLayout>(ViewIds.hlathuLayout).findViewById<TextInputLayout>(100 + i)
            println("Clearing dynamic EditText for $i  view $field")
            // INPUT VIEW NULL WA?
            if (field != null)
                findViewById<LinearLayout>(ViewIds.hlathuLayout).removeView(field)
        }
        changCount = 0
    }

    /**
     * finishing is set first so the onBackPressed call below ends with RESULT_OK instead of the
     * default back behaviour.
     */
    override fun onHlaChanged() {
        finishing = true
        onBackPressed()
    }

    /**
     * Reads the record for hlaId from DbSource on the calling thread; if none is found the form
     * stays empty. One field is rebuilt per stored chang in stored order, using the same id and
     * placement rules as addChangField but with 5 lines instead of 6.
     */
    fun loadHla(): Unit {
        val hla: Hla? = DbSource.getInstance().getHlaById(hlaId)
        if (hla != null) {

            if (hla.hla_chang != null) {
                hla.hla_chang!!.forEach {
                    changCount++
                    val inputLayout = TextInputLayout(this)

                    inputLayout.id = 100 + changCount

                    val input = TextInputEditText(this)
                    input.hint = "Add chang $changCount"
                    input.setLines(5)
                    input.gravity = Gravity.TOP
                    input.setText(it.chang)
                    // RETAIN MODIFICATIONS TO TEXTVIEW (PASTE AND CUT)
                    input.setOnCreateContextMenuListener(editContextMenuListener)
                    inputLayout.addView(input)
                    val layout = findViewById<LinearLayout>(ViewIds.hlathuLayout)
                    if (layout.childCount <= 1) {
                        findViewById<LinearLayout>(ViewIds.hlathuLayout).addView(inputLayout, 0)
                    } else
                        findViewById<LinearLayout>(ViewIds.hlathuLayout).addView(inputLayout, findViewById<LinearLayout>(ViewIds.hlathuLayout).childCount - 1)
                }
            }
            findViewById<TextInputEditText>(ViewIds.hlaHmingET).setText(hla.hlaHming)
            findViewById<TextInputEditText>(ViewIds.hlaHmingENET).setText(hla.hlaHmingEn)
            findViewById<TextInputEditText>(ViewIds.dohET).setText(hla.doh)
            // hlano is stored as a number, so it is shown through its string form.
            findViewById<TextInputEditText>(ViewIds.hlaNoET).setText(hla.hlano.toString())
            findViewById<TextInputEditText>(ViewIds.thunawnET).setText(hla.thunawn)
            findViewById<TextInputEditText>(ViewIds.letlingtuteET).setText(hla.letlingtu)
            findViewById<TextInputEditText>(ViewIds.phuahtuET).setText(hla.phuahtu)
            findViewById<TextInputEditText>(ViewIds.bridgeET).setText(hla.bridge)

        }
    }

    /**
     * Wires the submit, delete and add-chang buttons; onCreate calls it after the mode and hlaId
     * are set, which both click handlers read.
     */
    fun setupButtons(): Unit {
        findViewById<Button>(ViewIds.submitBtn).setOnClickListener {
            // Nothing is sent unless validation passes; validateInput has already marked the first
            // empty required field with an error.
            if (validateInput()) {
                val hla = Hla()

                // ENABLE LOADING
                onStarted()

                // COLLECT THE DATA ENTERED

                // HLA HMING (REQUIRED)
                findViewById<TextInputEditText>(ViewIds.hlaHmingET).let {
                    hla.hlaHming = it.text.toString()
                }

                // HLA HMING EN (NOT REQUIRED)
                findViewById<TextInputEditText>(ViewIds.hlaHmingENET).let {
                    hla.hlaHmingEn = it.text.toString()
                }

                // DOH KEY
                findViewById<TextInputEditText>(ViewIds.dohET).let {
                    hla.doh = it.text.toString()
                }

                // HLA NO (REQUIRED)
                findViewById<TextInputEditText>(ViewIds.hlaNoET).let {
                    // toLong parses the text as a decimal Long; validateInput has only checked
                    // that the text is not empty.
                    hla.hlano = it.text.toString().toLong()
                }

                // THUNAWN
                findViewById<TextInputEditText>(ViewIds.thunawnET).let {
                    hla.thunawn = it.text.toString()
                }

                // LET LING TU TE
                findViewById<TextInputEditText>(ViewIds.letlingtuteET).let {
                    hla.letlingtu = it.text.toString()
                }

                // PHUAH TU TE
                findViewById<TextInputEditText>(ViewIds.phuahtuET).let {
                    hla.phuahtu = it.text.toString()
                }

                // BRIDGE
                findViewById<TextInputEditText>(ViewIds.bridgeET).let {
                    hla.bridge = it.text.toString()
                }

                // HLATHU
                hla.hla_chang = collectChangs()

                // ACTIVITY SHOULD BE FINISH
                setFinishing(true)

                // FINALLY INSERT OR UPDATE BASED ON WHAT THE USER CAME FOR
                if (isAddMode()) {
                    // In add mode the insert is only sent when a network is connected or
                    // connecting. Otherwise nothing is sent, the loading stops, the screen stays
                    // open with the fields kept and says so. Updates skip this check.
                    if (isNetworkAvailable())
                        presenter.insertHla(hla)
                    else {
                        setFinishing(false)
                        onFinished()
                        onError(R.string.network_error_check_internet)
                    }
                } else {
                    // The new Hla carries the id from the intent so the update targets the record
                    // that was loaded.
                    hla.id = getHlaId()
                    presenter.updateHla(hla)
                }
            }
        }

        findViewById<Button>(ViewIds.deleteBtn).setOnClickListener {
            // hlaId is -1 unless the intent supplied one, so delete is only requested for a real
            // stored id; the finishing flag and spinner are set first, as for submit.
            if (getHlaId() > 0) {
                setFinishing(true)
                onStarted()
                presenter.deleteHla(getHlaId())
            } else
                println("hla id is less than 0.Cannot delete")
        }
        findViewById<Button>(ViewIds.addChangBtn).setOnClickListener { addChangField() }
    }

    /**
     * Checks name, doh key and number in that order and stops at the first empty one, so at most
     * one field gets an error per tap; true only when all three are non-empty.
     */
    fun validateInput(): Boolean {
        // with is inline, so each return false or return true leaves validateInput itself, not
        // just the lambda.
        with(findViewById<TextInputEditText>(ViewIds.hlaHmingET), {
            if (TextUtils.isEmpty(text.toString())) {
                findViewById<TextInputEditText>(ViewIds.hlaHmingET).setError("Hla Hming chhu lut rawh")
                return false
            } else {
                with(this@AddEditHlaActivity.findViewById<TextInputEditText>(ViewIds.dohET), {
                    if (TextUtils.isEmpty(text.toString())) {
                        findViewById<TextInputEditText>(ViewIds.dohET).setError("Doh key chhu lut rawh")
                        return false
                    } else {
                        if (TextUtils.isEmpty(this@AddEditHlaActivity.findViewById<TextInputEditText>(ViewIds.hlaNoET).text.toString())) {
                            this@AddEditHlaActivity.findViewById<TextInputEditText>(ViewIds.hlaNoET).setError("Hla no. chhu lut rawh")
                            return false
                        } else
                            return true
                    }
                })
            }

        })
    }

    /**
     * When finishing, the caller receives RESULT_OK; otherwise the normal back handling runs.
     */
    override fun onBackPressed() {
        if (finishing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else
            super.onBackPressed()
    }

    /**
     * Handles the items from EditTextContextMenu for whichever edit text it recorded as selected;
     * each known item returns true even when nothing could be done, and other items return false.
     */
    override fun onContextItemSelected(item: MenuItem?): Boolean {
        println("Context item selected : " + item?.itemId)
        when (item?.itemId) {
            EditTextContextMenu.getDeleteId() -> {

                val view = editContextMenuListener.getSelectedEditText()
                if (view != null && view.parent != null) {
                    val parent = view.parent
                    // The edit text sits in a FrameLayout inside the TextInputLayout, so the
                    // grandparent is the whole chang field that is removed and counted off.
                    if (parent.parent is TextInputLayout) {
                        changCount--
                        val layout = findViewById<LinearLayout>(ViewIds.hlathuLayout)
                        layout.removeView(parent.parent as TextInputLayout)
                    }
                }
                return true
            }
            EditTextContextMenu.getPasteId() -> {
                if (clipboardManager.hasPrimaryClip()) {
                    val clipData = clipboardManager.primaryClip
                    // Paste replaces the whole field text with the first clip item's text rather
                    // than inserting at the cursor.
                    val copiedText = clipData!!.getItemAt(0).text.toString()
                    editContextMenuListener.getSelectedEditText()?.let {
                        it.setText(copiedText)
                    }
                }
                return true
            }
            EditTextContextMenu.getCutId() -> {
                // GET THE PRESSED TEXT
                editContextMenuListener.getSelectedEditText()?.let {
                    // Cut copies the whole field text, not a selection, to the clipboard, then
                    // empties the field.
                    val clipData = ClipData.newPlainText("copied text", it.text.toString())
                    clipboardManager.setPrimaryClip(clipData)
                    it.setText("")
                } ?: Toast.makeText(this@AddEditHlaActivity, "Cannot cut text.Selected Context View is null", Toast.LENGTH_SHORT).show()
                return true
            }
            else -> return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick up its attributes.
        setTheme(themeManager.getThemeResId())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)
        presenter.attachView(this@AddEditHlaActivity)
        if (intent != null) {
            // Missing extras give hlaId -1 and isAdd false, which selects edit mode.
            hlaId = intent.getLongExtra(AppConfig.getHlaIdKey(), -1)
            isAdd = intent.getBooleanExtra(AppConfig.getIsAddKey(), false)
            val titleTextView = findViewById<TextView>(ViewIds.titleTV)
            // Edit mode fills the form, shows the delete button and relabels the submit button and
            // title; add mode only sets the title.
            if (!isAdd) {
                loadHla()
                findViewById<Button>(ViewIds.deleteBtn).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.submitBtn).text = "Update"
                titleTextView.text = "Edit Hla"
            } else
                titleTextView.text = "Add Hla"
        }
        setupToolbar()
        // The SwipeRefreshLayout is disabled for gestures and only used as a loading spinner
        // through onStarted and onFinished.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(null)
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled = false
        setupButtons()
        setupMenuButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this view after it is destroyed.
        presenter.detachView()

    }

}
