/*
 * Signs a user in with Google, exchanges the returned ID token for a server login, then moves on
 * to HomeActivity. onCreate first leaves for the home screen when a token is already stored, then
 * builds googleApiClient and wires the sign-in button. A click opens the Google screen,
 * onActivityResult pulls the ID token from the returned intent, and signInWithToken posts it
 * through the network manager, whose callback opens HomeActivity or shows the server error. A
 * lazily built progress dialog spans the network call and is dismissed both in that callback and
 * in onDestroy.
 */
package garlatec.me.adventisthlabu.ui.login;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.post.LoginPostModel;
import garlatec.me.adventisthlabu.models.response.BaseResponse;
import garlatec.me.adventisthlabu.models.response.LoginResponse;
import garlatec.me.adventisthlabu.ui.base.BaseActivity;
import garlatec.me.adventisthlabu.ui.home.HomeActivity;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.d.ProgressDialog;

import java.util.HashMap;

public final class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set by setupGoogleSignIn during onCreate before the button listener is attached, so every
     * click sees a built client.
     */
    private GoogleApiClient    googleApiClient;
    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    private HashMap            viewCache;
    static final KProperty[] progressDialogProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoginActivity.class),
            "progressDialog", "getProgressDialog()Linfimate/me/adventisthlabu/utils/CustomProgressDialog;"))};
    /**
     * Built in the constructor, so it exists before any lifecycle callback asks for the dialog;
     * the dialog itself is only made on first access.
     */
    private final Lazy                progressDialogLazy;

    /**
     * A null or empty token, as when Google returns no account, only shows the login_failed toast
     * and sends nothing. Otherwise the dialog is shown, the token is wrapped in a LoginPostModel
     * marked as a Facebook or Google login, and the reply goes to handleLoginResponse. Within this
     * class only onActivityResult calls it, always with isFacebook false.
     */
    private final void signInWithToken(String token, boolean isFacebook)
    {
        if(TextUtils.isEmpty(((CharSequence) token)))
            Toast.makeText( ((Context) this), ((CharSequence) ((String) this.getString(R.string.login_failed))), Toast.LENGTH_SHORT).show();
        else {
            this.getProgressDialog().show();
            LoginPostModel model  = new LoginPostModel();
            model.setAccess_token(token);
            if(isFacebook)
                model.setFacebookLogin();
            else
                model.setGoogleLogin();
            // The network manager calls invoke with the reply, which is cast to LoginResponse and
            // handled; Unit is returned because the Kotlin function type expects a result.
            this.getNetworkManager().login(model, (Function1) (new Function1() {
                public Object invoke(Object response) {
                    this.handleLoginResponse((LoginResponse) response);
                    return (Object) Unit.INSTANCE;
                }

                // The dialog is dismissed before branching so it never stays up after either
                // outcome. A true status opens HomeActivity and finishes this screen so Back does
                // not return to login; otherwise BaseActivity's showResponseError reports the
                // failure.
                public final void handleLoginResponse(LoginResponse it)
                {
                    String message = "Server response " + it.getError();
                    System.out.println(message);
                    LoginActivity.this.getProgressDialog().dismiss();
                    if(it.getStatus()) {
                        Intent intent = new Intent((Context) ((LoginActivity) LoginActivity.this), (Class) HomeActivity.class);
                        LoginActivity.this.startActivity(intent);
                        LoginActivity.this.finish();
                    } else
                        LoginActivity.this.showResponseError((BaseResponse) it);
                }
            }));
        }
    }

    /**
     * Builds googleApiClient from sign-in options that carry the server_client_id string. This
     * activity serves as both the host and the listener whose onConnectionFailed callback shows
     * the failure toast.
     */
    private final void setupGoogleSignIn()
    {
        GoogleSignInOptions signInOptions = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN))
                .requestIdToken(this.getString(R.string.server_client_id)).requestEmail().build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and routes unresolved connection errors to onConnectionFailed.
        googleApiClient = (new GoogleApiClient.Builder((Context) this)).enableAutoManage((FragmentActivity) this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).build();
    }

    /**
     * Starts the Google sign-in screen, whose result comes back to onActivityResult under
     * getRequestCodeGoogle. googleApiClient is only set by setupGoogleSignIn, so that must run
     * first.
     */
    private final void startGoogleSignIn(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, AppConfig.accessor.getRequestCodeGoogle());
    }

    /**
     * Any non-empty stored token counts as logged in; finish takes login off the back stack, but
     * onCreate still runs its remaining setup after this returns.
     */
    private final void navigateHomeIfLoggedIn() {
        if (!TextUtils.isEmpty((CharSequence) DbSource.companion.getInstance().getToken())) {
            startActivity(new Intent((Context) this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Each id is looked up once and later requests come from viewCache; a missing view returns
     * null and is not stored, so the next call searches again.
     */
    public View findCachedView(int id)
    {
        if(viewCache == null)
            viewCache = new HashMap();
        Object result = viewCache.get(id);
        if(result == null) {
            View view = findViewById(id);
            if (view == null)
                return null;
            result = view;
            viewCache.put(id, result);
        }
        return (View) result;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText( (Context) this, (CharSequence) (getString(R.string.login_failed) + result.getErrorMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "activity result intent value " + data;
        System.out.println( message);
        // Other request codes are ignored. getResult throws ApiException when sign-in failed or
        // was cancelled, and that case is only logged with its status code. A null account gives a
        // null token, which signInWithToken turns into the login_failed toast.
        if (requestCode == AppConfig.accessor.getRequestCodeGoogle()) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                this.signInWithToken(account != null ? account.getIdToken() : null, false);
                return;
            } catch (ApiException exception) {
                exception.printStackTrace();
                String message1 = "Sign in failed " + exception.getStatusCode();
                System.out.println(message1);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        navigateHomeIfLoggedIn();
        setupGoogleSignIn();
        ((SignInButton) findCachedView(AppIds.ViewIds.googleSignInBtn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                LoginActivity.this.startGoogleSignIn();
            }
        }));
        if (Build.VERSION.SDK_INT >= 23)
            this.checkSelfPermission("android.permission.INTERNET");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reading the dialog here builds it through the Lazy if it was never needed, then
        // dismisses it before the activity goes away.
        getProgressDialog().dismiss();
    }

    /**
     * The first call runs ProgressDialogFactory; later calls return that same instance.
     */
    public final ProgressDialog getProgressDialog(){
        Lazy progressDialogLazy = this.progressDialogLazy;
        KProperty property = progressDialogProperties[0];
        return (ProgressDialog) progressDialogLazy.getValue();
    }

    public LoginActivity(){
        this.progressDialogLazy = LazyKt.lazy((Function0) (new ProgressDialogFactory()));
    }




    /**
     * Kotlin Function0 that the Lazy runs once to build the dialog with this activity as its
     * context.
     */
    final class ProgressDialogFactory extends Lambda implements Function0 {

        public Object invoke() {
            return (Object) this.createProgressDialog();
        }

        public final ProgressDialog createProgressDialog() {
            return new ProgressDialog( (Context) LoginActivity.this);
        }

        ProgressDialogFactory() {
            super(0);
        }
    }


}
