/*
 * Shows one user handed over through the application object and lets the role be changed with a
 * spinner. onCreate applies the theme before the base setup and reads the user. If a user is
 * found, it fills the details, sets up the toolbar and wires the update button. The user's role id
 * is turned into a name, and that name's index in the role array preselects the spinner. Pressing
 * update sends the selected position plus one as the new role id. The response shows either a
 * success toast or the best available error message.
 */
package garlatec.me.adventisthlabu.ui.users

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatSpinner
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import garlatec.me.adventisthlabu.AppIds
import garlatec.me.adventisthlabu.MyApp
import garlatec.me.adventisthlabu.R
import garlatec.me.adventisthlabu.network.ApiClient
import garlatec.me.adventisthlabu.d.AppConfig
import garlatec.me.adventisthlabu.d.ProgressDialog
import garlatec.me.adventisthlabu.d.ThemeManager
import garlatec.me.adventisthlabu.models.User
import garlatec.me.adventisthlabu.models.response.BaseResponse

class UserDetailActivity : AppCompatActivity() {
    
    /**
     * Set only in onCreate. It is also returned to the next instance when the activity is
     * recreated.
     */
    private var user: User? = null
    val progressDialog by lazy { ProgressDialog(this) }
    val themeManager by lazy { ThemeManager.getInstance(this) }
    
    fun getSelectedUser() = user

    /**
     * Ids 1 to 3 have their own names. Every other id, including 0 and negatives, maps to
     * "Normal".
     */
    private fun getRoleName(roleId: Int) : String {
        return when (roleId) {
            1 -> {"Super Admin"}
            2 -> {"Admin"}
            3 -> {"Moderator"}
            else -> {"Normal"}
        }
    }

    fun showError(baseResponse: BaseResponse) {
        // Message order: the server's error text, then the resource code when it is not -1, then
        // the generic unknown error.
        var lMessage = baseResponse.error
        if (lMessage.isNullOrEmpty()) {
            lMessage = if (baseResponse.resourceStringErrorCode != -1) {
                getString(baseResponse.resourceStringErrorCode)
            } else {
                getString(R.string.error_unknown)
            }
        }
        Toast.makeText(this, lMessage, Toast.LENGTH_SHORT).show()
    }

    fun setupToolbar() {
        // The menu button is reused as a back arrow that closes this screen.
        findViewById<ImageView>(AppIds.ViewIds.menuBtn).setImageResource(R.drawable.ic_back_arrow)

        findViewById<ImageView>(AppIds.ViewIds.menuBtn).setOnClickListener { finish() }

        findViewById<TextView>(AppIds.ViewIds.titleTV).text = "User Details"

        findViewById<ImageView>(AppIds.ViewIds.searchIV).visibility = View.GONE
    }

    fun applyToolbarColor() {
        findViewById<RelativeLayout>(AppIds.ViewIds.toolbarRl).setBackgroundColor(Color.parseColor(themeManager.getColorHex()))
    }

    fun showUserDetails() {
        findViewById<TextView>(AppIds.ViewIds.nameTV).text = user?.name
        findViewById<TextView>(AppIds.ViewIds.emailTV).text = user?.email_id
        // Only the value LoginPostModel.setFacebookLogin sends means Facebook; every other value shows Google.
        findViewById<TextView>(AppIds.ViewIds.loginTypeTV).text = if (user?.login_type == AppConfig.accessor.facebookLoginType) {
            "Login type : Facebook"
        } else {
            "Login type : Google"
        }

        val userRoles = resources.getStringArray(R.array.user_roles)
        // Example: role_id 2 becomes "Admin", and the spinner starts at that string's position in
        // user_roles.
        val selected = userRoles.indexOf(getRoleName(user?.role_id!!))


        // Glide loads the avatar asynchronously, so the image may appear after the other fields.
        Glide.with(this).load(user?.avatar).into(findViewById<ImageView>(AppIds.ViewIds.avatarIV))

        val roleAdapter = ArrayAdapter<String>(this, R.layout.layout_user_role, userRoles)

        findViewById<AppCompatSpinner>(AppIds.ViewIds.currentRoleSP).adapter = roleAdapter

        findViewById<AppCompatSpinner>(AppIds.ViewIds.currentRoleSP).setSelection(selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the inflated views pick it up.
        setTheme(themeManager.getThemeResId())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail)

        val app = application as MyApp
        // The user is handed over through the application and cleared at once, so it can be read
        // only once; a screen recreated on a configuration change keeps the one it had.
        user = lastCustomNonConfigurationInstance as User? ?: app.getSelectedUser()
        app.setSelectedUser(null)

        // With no user, the screen stops after the toast: no details, toolbar setup or update
        // button handler.
        if (user == null) {
            Toast.makeText(this, "Null User", Toast.LENGTH_SHORT).show()
            return
        }

        showUserDetails()
        setupToolbar()
        applyToolbarColor()

        findViewById<AppCompatButton>(AppIds.ViewIds.updateBtn).setOnClickListener {
            progressDialog.setTitle(getString(R.string.label_role_update))
            progressDialog.show()

            // Spinner position 0 is sent as role id 1, and position 2 as role id 3.
            val roleId = findViewById<AppCompatSpinner>(AppIds.ViewIds.currentRoleSP).selectedItemPosition + 1
            ApiClient.getInstance().updateUserRole(roleId, getSelectedUser()?.id!!) {
                // The progress dialog closes before either outcome is shown.
                progressDialog.dismiss()
                if (it.status) {
                    Toast.makeText(this, getString(R.string.label_roleupdate_success), Toast.LENGTH_SHORT).show()
                } else {
                    showError(it)
                }
            }
        }
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? = user
}
