/*
 * Shows a paged list of users from ApiClient under a toolbar colored by ThemeManager. onCreate
 * starts the first load. Each successful response stores the next page URL in nextPageUrl and
 * hands the users to showUsers. showUsers builds the adapter and scroll listener on the first page
 * and passes later pages to updateUsers. The scroll listener calls loadUsers again while
 * nextPageUrl is non-empty, so all paging state lives in that one field. Tapping a user stores it
 * on MyApp before opening UserDetailActivity.
 */
package garlatec.me.adventisthlabu.ui.users

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import garlatec.me.adventisthlabu.MyApp
import garlatec.me.adventisthlabu.R
import garlatec.me.adventisthlabu.network.ApiClient
import garlatec.me.adventisthlabu.models.User
import garlatec.me.adventisthlabu.models.response.BaseResponse
import garlatec.me.adventisthlabu.d.EndlessScrollListener
import garlatec.me.adventisthlabu.d.ThemeManager

class UsersActivity : AppCompatActivity() {

    val themeManager: ThemeManager by lazy { ThemeManager(this) }
    val connectionManager: ConnectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    private var adapter: UsersAdapter? = null
    /**
     * Null for the first request; after each successful response it holds the server's next page
     * URL, and a null or empty value makes onLoadMore stop requesting.
     */
    var nextPageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated afterwards pick it
        // up.
        setTheme(themeManager.themeResId)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        // loadUsers looks up views, so it must run after setContentView.
        loadUsers()
        setupHeader()
        applyToolbarColor()
    }

    fun applyToolbarColor() {
        val mainToolbar = findViewById<RelativeLayout>(R.id.toolbarRl)
        // Color.parseColor throws IllegalArgumentException if colorHex is not a color string it
        // understands.
        mainToolbar.setBackgroundColor(Color.parseColor(themeManager.colorHex))
    }

    fun setupHeader() {
        findViewById<ImageView>(R.id.menuBtn).setImageResource(R.drawable.ic_back_arrow)
        findViewById<ImageView>(R.id.menuBtn).setOnClickListener { finish() }

        findViewById<TextView>(R.id.titleTV).text = "Users"
        findViewById<ImageView>(R.id.searchIV).visibility = View.GONE
    }

    fun loadUsers() {
        // The spinner stays on for the whole request and is cleared both in the callback and in
        // the offline branch below.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        if (isNetworkAvailable()) {
            // Passing the stored nextPageUrl makes each call ask for the page after the last one
            // received.
            ApiClient.getInstance().getUsers(nextPageUrl) { response ->
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                if (response.status) {
                    if (response.data != null) {
                        // The URL is saved before showUsers runs, so the scroll listener already
                        // sees the following page when it next fires.
                        nextPageUrl = response.data!!.nextPageUrl
                        showUsers(response.data?.users!!)
                    } else {
                        Toast.makeText(this, getString(R.string.users_not_found),
                                Toast.LENGTH_LONG).show()
                    }
                } else {
                    showError(response)
                }
            }
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            Toast.makeText(this, getString(R.string.network_error_check_internet),
                    Toast.LENGTH_SHORT).show()
        }
    }

    fun showError(response: BaseResponse) {
        val error = response.error
        // Error text is chosen in order: the server's message, then a string resource id, then a
        // generic message.
        if (!error.isNullOrEmpty()) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        } else {
            // A value of -1 means the response carries no string resource id.
            if (response.resourceStringErrorCode != -1) {
                Toast.makeText(this, getString(response.resourceStringErrorCode),
                        Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showUsers(users: List<User>) {
        val adp = adapter
        // The adapter, layout manager and scroll listener are set up only on the first page; later
        // pages only update data, so listeners are not added twice.
        if (adp == null) {
            adapter = UsersAdapter(this@UsersActivity)
            adapter!!.setOnUserClickListener(object : UsersAdapter.UserClickListener {
                override fun onUserClick(user: User) {
                    (application as MyApp).setSelectedUser(user)
                    val intent = Intent(this@UsersActivity, UserDetailActivity::class.java)
                    startActivity(intent)
                }
            })

            adapter!!.setUsers(users)

            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.userRV).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.userRV).adapter = adapter
            findViewById<RecyclerView>(R.id.userRV)
                    .addOnScrollListener(object : EndlessScrollListener(layoutManager) {
                        override fun onScrollIdle(position: Int) {

                        }

                        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView): Boolean {
                            println("onLoadMore $nextPageUrl")
                            // The return value reports whether a new page request was started;
                            // with no next URL nothing is loaded and false is returned.
                            return if (!TextUtils.isEmpty(nextPageUrl)) {
                                // Triggered only when new data needs to be appended to the list
                                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                                loadUsers()
                                true
                            } else {
                                false
                            }
                        }
                    })

        } else {
            adp.updateUsers(users)
        }
    }

    fun isNetworkAvailable(): Boolean {
        val activeNetworkInfo = connectionManager.activeNetworkInfo
        // A null activeNetworkInfo means there is no default network, which counts as offline.
        return activeNetworkInfo?.isConnectedOrConnecting ?: false
    }
}
