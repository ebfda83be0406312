/*
 * Sends the app's server requests and applies their results to local storage through DbSource.
 * Each public request method defines a local Lambda task and starts it on a new thread with
 * ThreadsKt.thread. The task reads the stored user and token from DbSource, builds a JSON body
 * with JSONObject or the shared Gson, and runs a blocking OkHttp call against a URL from
 * AppConfig.accessor. The outcome goes into a response object: in most methods it is replaced by
 * the parsed body on success, or marked with status false and, for thrown exceptions, an error
 * string resource from mapErrorToResource. Methods that take a callback post it through
 * mainHandler so it runs on the main looper, while updateToken and updateFcmToken only print the
 * reply; the OkHttpClient and Gson are built lazily once and shared by every request.
 */
package garlatec.me.adventisthlabu.network;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;
import kotlin.Unit;

import kotlin.concurrent.ThreadsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.text.TextUtils;

import com.google.gson.Gson;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.d.AppConfig;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.models.post.FavPostModel;
import garlatec.me.adventisthlabu.models.post.HlaDownloadPostModel;
import garlatec.me.adventisthlabu.models.post.LoginPostModel;
import garlatec.me.adventisthlabu.models.response.BaseResponse;
import garlatec.me.adventisthlabu.models.response.DownloadResponse;
import garlatec.me.adventisthlabu.models.response.FavouriteResponse;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.models.response.HlaPageResponse;
import garlatec.me.adventisthlabu.models.response.HlaResponse;
import garlatec.me.adventisthlabu.models.response.LoginResponse;
import garlatec.me.adventisthlabu.models.response.Page;
import garlatec.me.adventisthlabu.models.response.Token;
import garlatec.me.adventisthlabu.models.response.UsersResponse;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Singleton for the app's HTTP calls. Each public method wraps its work in a task object run on its own
 * thread by ThreadsKt.thread, and most methods deliver the result through mainHandler.
 */
public final class ApiClient {

	/**
	 * Written by setInstance and read by getInstance; volatile lets the double-checked lock in
	 * requireInstance publish a fully constructed instance to other threads.
	 */
	private static volatile ApiClient instance;

	/**
	 * Seconds, read by ClientFactory when the client is first built; no connect timeout is set, so
	 * OkHttp's default applies to that phase.
	 */
	private final long readTimeoutSeconds = 30;
	private final long writeTimeoutSeconds = 40;

	/**
	 * Bound to the main looper, so each Runnable posted here runs on the UI thread after the
	 * worker thread has finished filling the response.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Built on the first getClient call; LazyKt.lazy without a mode synchronizes, so concurrent
	 * request threads still share one OkHttpClient and its connection pool.
	 */
	private final Lazy clientDelegate = LazyKt.lazy((Function0) new ClientFactory());
	/**
	 * Same lazy pattern for Gson, filled by GsonFactory on the first getGson call.
	 */
	private final Lazy gsonDelegate = LazyKt.lazy((Function0) GsonFactory.INSTANCE);

	/**
	 * Slot 0 matches the client lookup in getClient and slot 1 matches the gson lookup in
	 * getGson. Keep this order if entries are added.
	 */
	final static KProperty[] delegatedProperties = new KProperty[]{
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApiClient.class), "client", "getClient()Lokhttp3/OkHttpClient;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApiClient.class), "gson", "getGson()Lcom/google/gson/Gson;"))
	};

	/**
	 * Static entry point; callers reach the singleton through companion.requireInstance.
	 */
	public static final Companion companion = new Companion(null);

	// Lazily builds the HTTP client with the configured timeouts
	private final class ClientFactory extends Lambda implements Function0 {
		ClientFactory() {
			super(0);
		}

		@Override
		public Object invoke() {
			return createClient();
		}

		/**
		 * Reads the timeouts at build time; since the lazy caches the result, the values in force
		 * at the first getClient call hold for the life of the instance.
		 */
		public final OkHttpClient createClient() {
			return new OkHttpClient.Builder().readTimeout(ApiClient.this.getReadTimeout(), TimeUnit.SECONDS)
					.writeTimeout(ApiClient.this.getWriteTimeout(), TimeUnit.SECONDS).build();
		}
	}

	/**
	 * Returns the cached client, running ClientFactory only on the first call.
	 */
	private final OkHttpClient getClient() {
		Lazy clientDelegate = this.clientDelegate;
		KProperty property = delegatedProperties[0];
		return (OkHttpClient) clientDelegate.getValue();
	}

	/**
	 * Static bridge used by every request task, so all tasks go through the same lazily built
	 * client.
	 */
	public static final OkHttpClient getClient(ApiClient apiClient) {
		return apiClient.getClient();
	}

	public final long getReadTimeout() {
		return this.readTimeoutSeconds;
	}

	public final long getWriteTimeout() {
		return this.writeTimeoutSeconds;
	}

	/**
	 * May return null until requireInstance or setInstance has stored an instance.
	 */
	public static final ApiClient getInstance()
	{
		return ApiClient.instance;
	}

	public static final class Companion {
		public final ApiClient getInstance() {
			return ApiClient.getInstance();
		}

		/**
		 * Passes straight to the static setter without taking the Companion lock.
		 */
		public final void setInstance( ApiClient instance) {
			ApiClient.setInstance(instance);
		}

		/**
		 * Creates an instance under the Companion lock when none is stored, checking again inside
		 * the lock, then returns whatever instance is stored at that point.
		 */
		public final ApiClient requireInstance() {
			Companion self = this;

			// The first check skips the lock once an instance exists; the second check inside the
			// lock stops two threads that both saw null from each creating a client.
			if (self.getInstance() == null) {
				synchronized (this) {

					if (self.getInstance() == null) ApiClient.companion.setInstance( new ApiClient());
				}
			}

			// Reads the field again; throwNpe fires only if it is null here, for example after a
			// concurrent setInstance(null).
			ApiClient apiClient = self.getInstance();
			if (apiClient == null) {
				Intrinsics.throwNpe();
			}

			return apiClient;
		}

		private Companion() {
		}

		public Companion( DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

	/**
	 * Posts the stored user's token and id with the given FCM token to the FCM-token URL on a new
	 * thread. Nothing is sent when no user is stored, there is no callback, and a successful
	 * non-empty reply is only printed.
	 */
	public final void updateFcmToken( String token) {
		Intrinsics.checkParameterIsNotNull(token, "token");
		final class UpdateFcmTokenRequest extends Lambda implements Function0 {
			UpdateFcmTokenRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						// org.json drops a key whose value is null, so a user without a Token
						// sends no token field at all.
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						jobj.put("fcm_token", token);
						jobj.put("user_id", user.getId());
						String reqbody = jobj.toString();
						Intrinsics.checkExpressionValueIsNotNull(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateFcmTokenUrl()).post(requestBody);

						try {
							// Failures of the HTTP call itself, such as a timeout, are printed and
							// swallowed here; errors while building the body reach the outer catch
							// instead.
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							// isSuccessful is true only for HTTP codes 200 to 299; any other code
							// skips reading the body.
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								Intrinsics.throwNpe();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								// isEmpty is true for both null and an empty string, so a reply
								// with no body is passed over without output.
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("updateToken response " + responseStr);
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				} catch (Throwable thrown) {
					// Whatever is caught here propagates out of the task's invoke, ending the
					// worker thread with no retry.
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		// Starts the thread at once as a non-daemon thread with no custom class loader or name;
		// priority 0 is not applied, so the thread keeps its inherited priority.
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new UpdateFcmTokenRequest()));
	}

	/**
	 * Static bridge that the request tasks call to turn a caught exception into a string resource
	 * id.
	 */
	public static final int mapErrorToResource(ApiClient apiClient, Exception exception) {
		return apiClient.mapErrorToResource(exception);
	}

	/**
	 * Prints the trace, then picks a message: SocketTimeoutException gives the timeout text,
	 * UnknownHostException or ErrnoException the check-internet text, ConnectException the connect
	 * text, and anything else, such as a JsonSyntaxException from a malformed body, the
	 * unknown-error text.
	 */
	private final int mapErrorToResource(Exception exception) {
		exception.printStackTrace();
		boolean isTimeout = exception instanceof SocketTimeoutException;
		// This default stays for UnknownHostException and ErrnoException, which pass the else-if
		// unchanged.
		int errorMessage = R.string.network_error_check_internet;
		if (isTimeout) {
			errorMessage = R.string.network_error_timeout;
		} else if (!(exception instanceof UnknownHostException) && !(exception instanceof ErrnoException)) {
			errorMessage = exception instanceof ConnectException ? R.string.network_error_connect_exception : R.string.error_unknown;
		}
		return errorMessage;
	}

	/**
	 * Same flow as updateFcmToken, but the body carries only token and user_id and goes to the
	 * token-update URL.
	 */
	public final void updateToken() {
		final class UpdateTokenRequest extends Lambda implements Function0 {
			UpdateTokenRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						jobj.put("user_id", user.getId());
						String reqbody = jobj.toString();
						Intrinsics.checkExpressionValueIsNotNull(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateTokenUrl()).post(requestBody);

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								Intrinsics.throwNpe();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("updateToken response " + responseStr);
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new UpdateTokenRequest()));
	}

	/**
	 * Fills the caller's hla with the stored user's token and id, so the passed object is changed,
	 * then posts it as JSON to the update URL. On a parsed reply the returned data is stored with
	 * saveHla before the callback is posted on the main thread with the response.
	 */
	public final void updateHla( Hla hla,  Function1<? super HlaResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(hla, "hla");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		// A holder rather than a plain local because the task replaces the response after parsing
		// and the posted Runnable must read the latest object.
		final Ref.ObjectRef result = new Ref.ObjectRef();
		// Default reply handed to the callback when no body replaces it; failure paths only set
		// its status and error code.
		result.element = new HlaResponse();
		final class UpdateHlaRequest extends Lambda implements Function0 {
			UpdateHlaRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				User user = DbSource.companion.getInstance().getUser();
				// With no stored user nothing is sent, and the callback gets the default response
				// with status false and no error code.
				if (user != null) {
					Token userToken = user.getToken();
					String responseStr = null;
					hla.setToken(userToken != null ? userToken.getToken() : null);
					hla.setUser_id(user.getId());
					// Serialized after the token and id are set, so both appear in the body.
					String reqbody = ApiClient.this.getGson().toJson((Object) hla);
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
					Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateUrl()).post(requestBody);

					try {
						Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
						Response response = call != null ? call.execute() : null;
						Boolean isSuccess = response != null ? response.isSuccessful() : null;
						if (isSuccess == null) {
							Intrinsics.throwNpe();
						}

						if (isSuccess) {
							ResponseBody responseBody = response.body();
							if (responseBody != null) {
								responseStr = responseBody.string();
							}
							if (!TextUtils.isEmpty((CharSequence) responseStr)) {
								System.out.println("updateHla response " + responseStr);
								Gson gson = ApiClient.this.getGson();
								if (responseStr == null) {
									Intrinsics.throwNpe();
								}

								// The TypeToken subclass supplies HlaResponse as the target type
								// for Gson.
								Object parsed = gson.fromJson(responseStr, (new UpdateHlaTypeToken()).getType());
								Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<HlaResponse>(body!!)");
								result.element = (HlaResponse) parsed;
								// Saving happens on the worker thread before the callback is
								// posted, so it has finished by the time the callback runs.
								DbSource.companion.getInstance().saveHla(((HlaResponse) result.element).getData());
							} else {
								((HlaResponse) result.element).setStatus(false);
							}
						} else {
							((HlaResponse) result.element).setStatus(false);
						}
					} catch (Exception exception) {
						((HlaResponse) result.element).setStatus(false);
						((HlaResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
					}
				} else {
					((HlaResponse) result.element).setStatus(false);
				}

				// Every branch above falls through to here, so the callback is posted once for
				// each call that reaches this point.
				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.invoke((HlaResponse) result.element);
					}
				}));
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new UpdateHlaRequest()));
	}

	/**
	 * Shared main-thread handler used for every callback post.
	 */
	public final Handler getHandler() {
		return this.mainHandler;
	}

	/**
	 * Returns the lazily built Gson; request tasks use it both to serialize bodies and to parse
	 * replies.
	 */
	public final Gson getGson() {
		Lazy gsonDelegate = this.gsonDelegate;
		KProperty property = delegatedProperties[1];
		return (Gson) gsonDelegate.getValue();
	}

	/**
	 * Replaces the stored singleton without locking; later getInstance calls see the new value
	 * because the field is volatile.
	 */
	public static final void setInstance( ApiClient apiClient) {
		ApiClient.instance = apiClient;
	}

	/**
	 * Sends token, hla id and user id to the delete URL; a parsed reply replaces the default
	 * BaseResponse. Unlike insert and update, nothing is written to DbSource here.
	 */
	public final void deleteHla(long hlaId,  Function1<? super BaseResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final Ref.ObjectRef result = new Ref.ObjectRef();
		result.element = new BaseResponse();
		final class DeleteHlaRequest extends Lambda implements Function0 {
			DeleteHlaRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						// String.valueOf turns a missing token into the text null, so this request
						// always carries a token field, unlike the others, which drop it.
						jobj.put("token", String.valueOf(userToken != null ? userToken.getToken() : null));
						jobj.put("id", hlaId);
						jobj.put("user_id", user.getId());
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jobj.toString());
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getDeleteUrl()).post(requestBody);

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								Intrinsics.throwNpe();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("deleteHla response " + responseStr);
									Gson gson = ApiClient.this.getGson();
									if (responseStr == null) {
										Intrinsics.throwNpe();
									}

									Object parsed = gson.fromJson(responseStr, (new DeleteHlaTypeToken()).getType());
									Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<BaseResponse>(body!!)");
									result.element = (BaseResponse) parsed;
								} else {
									((BaseResponse) result.element).setStatus(false);
								}
							} else {
								((BaseResponse) result.element).setStatus(false);
							}
						} catch (Exception exception) {
							((BaseResponse) result.element).setStatus(false);
							((BaseResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					} else {
						((BaseResponse) result.element).setStatus(false);
					}

					// Posted inside the outer try, so an exception while building the body skips
					// the callback and is rethrown from the worker thread.
					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.invoke((BaseResponse) result.element);
						}
					}));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}

		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new DeleteHlaRequest()));
	}

	/**
	 * Uploads every locally stored favourite with the user's id and token, then stores the
	 * favourites from the server's reply with saveFavourites and posts the callback on the main
	 * thread.
	 */
	public final void syncFavourites( Function1<? super FavouriteResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final Ref.ObjectRef result = new Ref.ObjectRef();
		result.element = new FavouriteResponse();
		final class SyncFavouritesRequest extends Lambda implements Function0 {
			SyncFavouritesRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				ArrayList<Favourites> favourites = DbSource.companion.getInstance().getFavourites();
				User user = DbSource.companion.getInstance().getUser();
				// Without a user the callback gets status false with the session-invalid error,
				// and the return stops the request from being sent.
				if (user == null) {
					((FavouriteResponse) result.element).setStatus(false);
					((FavouriteResponse) result.element).setResourceStringErrorCode(R.string.error_session_invalid);
					System.out.println("syncFavourites user is null");
					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.invoke((FavouriteResponse) result.element);
						}
					}));
					return;
				}

				FavPostModel postModel = new FavPostModel();
				postModel.setUser_id(user.getId());
				Token userToken = user.getToken();
				String responseStr = null;
				postModel.setToken(userToken != null ? userToken.getToken() : null);
				// There is no size check, so an empty favourites list is still sent.
				postModel.setFavourites(favourites);
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), ApiClient.this.getGson().toJson((Object) postModel));
				Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getSyncFavouritesUrl()).post(requestBody);

				try {
					Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
					Response response = call != null ? call.execute() : null;
					Boolean isSuccess = response != null ? response.isSuccessful() : null;
					if (isSuccess == null) {
						Intrinsics.throwNpe();
					}

					if (isSuccess) {
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							responseStr = responseBody.string();
						}
						if (!TextUtils.isEmpty((CharSequence) responseStr)) {
							Gson gson = ApiClient.this.getGson();
							if (responseStr == null) {
								Intrinsics.throwNpe();
							}

							Object parsed = gson.fromJson(responseStr, (new FavouritesTypeToken()).getType());
							Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<FavouriteResponse>(body!!)");
							result.element = (FavouriteResponse) parsed;
							// Writes whatever favourites the reply carries into local storage
							// before the callback is posted.
							DbSource.companion.getInstance().saveFavourites(((FavouriteResponse) result.element).getFavourites());
						} else {
							((FavouriteResponse) result.element).setStatus(false);
						}
					} else {
						((FavouriteResponse) result.element).setStatus(false);
					}
				} catch (Exception exception) {
					((FavouriteResponse) result.element).setStatus(false);
					((FavouriteResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
				}

				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.invoke((FavouriteResponse) result.element);
					}
				}));
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new SyncFavouritesRequest()));
	}

	/**
	 * Posts the credentials model as JSON to the login URL without reading any stored user; on a
	 * parsed reply its data is saved with saveUser and the response goes to the callback on the
	 * main thread.
	 */
	public final void login( LoginPostModel loginPostModel,  Function1<? super LoginResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(loginPostModel, "loginPostModel");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final class LoginRequest extends Lambda implements Function0 {
			LoginRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				String reqBodyStr = ApiClient.this.getGson().toJson((Object) loginPostModel);
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqBodyStr);
				// Created inside the task, unlike most methods, but read the same way by the
				// posted Runnable.
				final Ref.ObjectRef result = new Ref.ObjectRef();
				result.element = new LoginResponse();
				Request request = (new Request.Builder()).url(AppConfig.accessor.getLoginUrl()).post(requestBody).build();

				try {
					Call call = ApiClient.getClient(ApiClient.this).newCall(request);
					String responseStr = null;
					Response response = call != null ? call.execute() : null;
					Boolean isSuccess = response != null ? response.isSuccessful() : null;
					if (isSuccess == null) {
						Intrinsics.throwNpe();
					}

					if (isSuccess) {
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							responseStr = responseBody.string();
						}
						if (!TextUtils.isEmpty((CharSequence) responseStr)) {
							System.out.println("login response " + responseStr);
							Gson gson = ApiClient.this.getGson();
							if (responseStr == null) {
								Intrinsics.throwNpe();
							}

							Object parsed = gson.fromJson(responseStr, (new LoginTypeToken()).getType());
							Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<LoginResponse>(body!!)");
							result.element = (LoginResponse) parsed;
							// Called whenever the body parses, whatever status the parsed reply
							// itself carries.
							DbSource.companion.getInstance().saveUser(((LoginResponse) result.element).getData());
						} else {
							((LoginResponse) result.element).setStatus(false);
						}
					} else {
						((LoginResponse) result.element).setStatus(false);
					}
				} catch (Exception exception) {
					((LoginResponse) result.element).setStatus(false);
					((LoginResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
				}

				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.invoke((LoginResponse) result.element);
					}
				}));
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new LoginRequest()));
	}

	/**
	 * Same flow as updateHla but posted to the insert URL; the caller's hla gains the stored token
	 * and user id, and the returned data is saved with saveHla.
	 */
	public final  void insertHla( Hla hla,  Function1<? super HlaResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(hla, "hla");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final Ref.ObjectRef result = new Ref.ObjectRef();
		result.element = new HlaResponse();
		final class InsertHlaRequest extends Lambda implements Function0 {
			InsertHlaRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				User user = DbSource.companion.getInstance().getUser();
				if (user != null) {
					Token userToken = user.getToken();
					String responseStr = null;
					hla.setToken(userToken != null ? userToken.getToken() : null);
					hla.setUser_id(user.getId());
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), ApiClient.this.getGson().toJson((Object) hla));
					Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getInsertUrl()).post(requestBody);

					try {
						Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
						Response response = call != null ? call.execute() : null;
						Boolean isSuccess = response != null ? response.isSuccessful() : null;
						if (isSuccess == null) {
							Intrinsics.throwNpe();
						}

						if (isSuccess) {
							ResponseBody responseBody = response.body();
							if (responseBody != null) {
								responseStr = responseBody.string();
							}
							if (!TextUtils.isEmpty((CharSequence) responseStr)) {
								System.out.println("insertHla response " + responseStr);
								Gson gson = ApiClient.this.getGson();
								if (responseStr == null) {
									Intrinsics.throwNpe();
								}

								Object parsed = gson.fromJson(responseStr, (new InsertHlaTypeToken()).getType());
								Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<HlaResponse>(body!!)");
								result.element = (HlaResponse) parsed;
								DbSource.companion.getInstance().saveHla(((HlaResponse) result.element).getData());
							} else {
								((HlaResponse) result.element).setStatus(false);
							}
						} else {
							((HlaResponse) result.element).setStatus(false);
						}
					} catch (Exception exception) {
						((HlaResponse) result.element).setStatus(false);
						((HlaResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
					}
				} else {
					((HlaResponse) result.element).setStatus(false);
				}

				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.invoke((HlaResponse) result.element);
					}
				}));
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new InsertHlaRequest()));
	}

	/**
	 * Posts the stored session token, the last update timestamp and the user id, saves the
	 * returned page of HLAs with saveHlas, and passes the ids the reply lists in dd to deleteHlas.
	 * With an empty token no request is sent and the callback receives status false with the
	 * session-expired error.
	 */
	public final void getHlaPage(String url,  Function1<? super HlaPageResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final class GetHlaPageRequest extends Lambda implements Function0 {
			GetHlaPageRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					// This token comes from DbSource.getToken, not from the User's Token as in the
					// other requests.
					String hlaToken = DbSource.companion.getInstance().getToken();
					User user = DbSource.companion.getInstance().getUser();
					String lastUpdate = DbSource.companion.getInstance().getLastUpdated();
					System.out.println("timestamp latest " + lastUpdate);
					final Ref.ObjectRef result = new Ref.ObjectRef();
					result.element = new HlaPageResponse();
					// isEmpty covers null too, so a missing token also takes the session-expired
					// branch.
					if (TextUtils.isEmpty((CharSequence) hlaToken)) {
						((HlaPageResponse) result.element).setStatus(false);
						((HlaPageResponse) result.element).setResourceStringErrorCode(R.string.session_expired);
					} else {
						JSONObject jobj = new JSONObject();
						jobj.put("token", hlaToken);
						jobj.put("last_update", lastUpdate);
						Integer deleteCount = null;
						// With no stored user the value is null and org.json omits the id key.
						jobj.put("id", user != null ? Integer.valueOf(user.getId()) : null);
						String reqbody = jobj.toString();
						Intrinsics.checkExpressionValueIsNotNull(reqbody, "jobj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getHlaUrl()).post(requestBody);
						// A non-empty url replaces the default endpoint while the body stays the
						// same; null or an empty string keeps the default.
						if (!TextUtils.isEmpty((CharSequence) url)) {
							request.url(url);
						}

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								Intrinsics.throwNpe();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								String responseStr;
								if (responseBody != null) {
									responseStr = responseBody.string();
								} else {
									responseStr = null;
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									Timber.d("getHla response " + responseStr);
									Gson gson = ApiClient.this.getGson();
									if (responseStr == null) {
										Intrinsics.throwNpe();
									}

									Object parsed = gson.fromJson(responseStr, (new HlaPageTypeToken()).getType());
									Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<HlaPageResponse>(body!!)");
									result.element = (HlaPageResponse) parsed;
									DbSource dbSource = DbSource.companion.getInstance();
									Page data = ((HlaPageResponse) result.element).getData();
									// The page's HLA list, or null when the reply has no data, is
									// saved before any deletions run.
									dbSource.saveHlas(data != null ? data.getHla() : null);
									// Example: a dd holding two ids prints "Hla to delete 2" and
									// passes both ids to deleteHlas; a null dd only prints that
									// nothing is to be deleted.
									if (((HlaPageResponse) result.element).getDd() != null) {
										StringBuilder message = new StringBuilder().append("Hla to delete ");
										HlaPageResponse pageResponse = (HlaPageResponse) result.element;
										if (pageResponse != null) {
											Integer[] dd = pageResponse.getDd();
											if (dd != null) {
												deleteCount = dd.length;
											}
										}
										Timber.d(message.append(deleteCount).toString());
										DbSource deleteSource = DbSource.companion.getInstance();
										Integer[] toDelete = ((HlaPageResponse) result.element).getDd();
										if (toDelete == null) {
											Intrinsics.throwNpe();
										}
										deleteSource.deleteHlas(toDelete);
									} else {
										Timber.d("Getting hla- nothing to delete");
									}
								} else {
									((HlaPageResponse) result.element).setStatus(false);
								}
							} else {
								((HlaPageResponse) result.element).setStatus(false);
							}
						} catch (Exception exception) {
							((HlaPageResponse) result.element).setStatus(false);
							((HlaPageResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.invoke((HlaPageResponse) result.element);
						}
					}));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new GetHlaPageRequest()));
	}

	/**
	 * Fetches the full HLA list: the reply body is a bzip2 stream, decompressed and read as UTF-8
	 * text, parsed as a list of Hla and handed to replaceHlas. On success the callback receives
	 * the untouched default DownloadResponse; failures set status false and, for exceptions, an
	 * error code.
	 */
	public final void downloadHla( Function1<? super DownloadResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final Ref.ObjectRef result = new Ref.ObjectRef();
		result.element = new DownloadResponse();
		final class DownloadHlaRequest extends Lambda implements Function0 {
			DownloadHlaRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					// Same early exit as syncFavourites: the session-invalid error is posted and
					// no request is built.
					if (user == null) {
						((DownloadResponse) result.element).setStatus(false);
						((DownloadResponse) result.element).setResourceStringErrorCode(R.string.error_session_invalid);
						System.out.println("downloadHla user is null");
						ApiClient.this.getHandler().post((Runnable)(new Runnable() {
							@Override
							public final void run() {
								callback.invoke((DownloadResponse) result.element);
							}
						}));
						return;
					}

					HlaDownloadPostModel postModel = new HlaDownloadPostModel();
					postModel.setUser_id(user.getId());
					Token userToken = user.getToken();
					String token;
					// A user without a token sends an empty token string instead of omitting the
					// field.
					if (userToken == null || (token = userToken.getToken()) == null) {
						token = "";
					}
					postModel.setToken(token);
					postModel.setup();
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
							ApiClient.this.getGson().toJson((Object) postModel));
					Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getDownloadHlaUrl()).post(requestBody);

					try {
						Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
						Response response = call != null ? call.execute() : null;
						Boolean isSuccess = response != null ? response.isSuccessful() : null;
						if (isSuccess == null) {
							Intrinsics.throwNpe();
						}

						if (isSuccess) {
							ResponseBody responseBody = response.body();
							if (responseBody != null) {
								// The HLA list arrives bzip2-compressed
								InputStream stream = (InputStream) new BZip2CompressorInputStream(responseBody.byteStream());
								Charset charset = Charsets.UTF_8;
								Reader reader = (Reader) new InputStreamReader(stream, charset);
								// InputStreamReader is not a BufferedReader, so the test is false
								// and a new 8192-character buffer is made.
								Closeable closeable = (Closeable) (reader instanceof BufferedReader
										? (BufferedReader) reader : new BufferedReader(reader, 8192));
								// failure records a read error so closeFinally can close the chain
								// and attach any close error as suppressed rather than hide the
								// read error.
								Throwable failure = null;
								String json;
								try {
									json = TextStreamsKt.readText((Reader) (BufferedReader) closeable);
								} catch (Throwable caught) {
									failure = caught;
									throw failure;
								} finally {
									// Closing the reader also closes the bzip2 stream and the
									// response body stream beneath it.
									CloseableKt.closeFinally(closeable, failure);
								}
								// DownloadHlaListTypeToken carries the generic List of Hla type
								// that Gson needs here.
								List data = (List) ApiClient.this.getGson().fromJson(json, (new DownloadHlaListTypeToken()).getType());
								System.out.println("converted hla list " + data);
								DbSource.companion.getInstance().replaceHlas(data);
							} else {
								((DownloadResponse) result.element).setStatus(false);
								System.out.println("Download Hla body response null");
							}
						} else {
							((DownloadResponse) result.element).setStatus(false);
						}
					} catch (Exception exception) {
						((DownloadResponse) result.element).setStatus(false);
						((DownloadResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.invoke((DownloadResponse) result.element);
						}
					}));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new DownloadHlaRequest()));
	}

	/**
	 * Sends the stored user's id as id, the target account as user_id and the new role as role_id
	 * to the role URL. A parsed reply replaces the default BaseResponse; with no stored user the
	 * callback gets status false and the session-expired error.
	 */
	public final void updateUserRole(int role, int userId,  Function1<? super BaseResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final class UpdateUserRoleRequest extends Lambda implements Function0 {
			UpdateUserRoleRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					final Ref.ObjectRef result = new Ref.ObjectRef();
					result.element = new BaseResponse();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						jobj.put("id", user.getId());
						// role and userId are sent as given; no range check happens here.
						jobj.put("role_id", role);
						jobj.put("user_id", userId);
						String reqbody = jobj.toString();
						Intrinsics.checkExpressionValueIsNotNull(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateRoleUrl()).post(requestBody);

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								Intrinsics.throwNpe();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("updateHla response " + responseStr);
									Gson gson = ApiClient.this.getGson();
									if (responseStr == null) {
										Intrinsics.throwNpe();
									}

									Object parsed = gson.fromJson(responseStr, (new UpdateUserRoleTypeToken()).getType());
									Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<BaseResponse>(body!!)");
									result.element = (BaseResponse) parsed;
								} else {
									((BaseResponse) result.element).setStatus(false);
								}
							} else {
								((BaseResponse) result.element).setStatus(false);
							}
						} catch (Exception exception) {
							((BaseResponse) result.element).setStatus(false);
							((BaseResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					} else {
						((BaseResponse) result.element).setStatus(false);
						((BaseResponse) result.element).setResourceStringErrorCode(R.string.session_expired);
					}

					// Reached by the no-user branch as well, so the callback is posted whether or
					// not a request was sent.
					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.invoke((BaseResponse) result.element);
						}
					}));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new UpdateUserRoleRequest()));
	}

	/**
	 * Requests the user list with the stored user's token and id, using url instead of the default
	 * users URL when it is non-empty, and passes the parsed UsersResponse to the callback on the
	 * main thread. Nothing is written to DbSource.
	 */
	public final void getUsers(String url,  Function1<? super UsersResponse, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		final class GetUsersRequest extends Lambda implements Function0 {
			GetUsersRequest() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					final Ref.ObjectRef result = new Ref.ObjectRef();
					result.element = new UsersResponse();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						jobj.put("id", user.getId());
						String reqbody = jobj.toString();
						Intrinsics.checkExpressionValueIsNotNull(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUsersUrl()).post(requestBody);
						// Same override rule as getHlaPage: null or an empty string keeps the
						// default URL.
						if (!TextUtils.isEmpty((CharSequence) url)) {
							request.url(url);
						}

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								Intrinsics.throwNpe();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("updateHla response " + responseStr);
									Gson gson = ApiClient.this.getGson();
									if (responseStr == null) {
										Intrinsics.throwNpe();
									}

									Object parsed = gson.fromJson(responseStr, (new UsersTypeToken()).getType());
									Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.toClass<UsersResponse>(body!!)");
									result.element = (UsersResponse) parsed;
								} else {
									((UsersResponse) result.element).setStatus(false);
								}
							} else {
								((UsersResponse) result.element).setStatus(false);
							}
						} catch (Exception exception) {
							((UsersResponse) result.element).setStatus(false);
							((UsersResponse) result.element).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					} else {
						((UsersResponse) result.element).setStatus(false);
						((UsersResponse) result.element).setResourceStringErrorCode(R.string.session_expired);
					}

					// Reached by the no-user branch as well, so the callback runs whether or not a
					// request was sent.
					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.invoke((UsersResponse) result.element);
						}
					}));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		ThreadsKt.thread(true, false, null, null, 0, (Function0) (new GetUsersRequest()));
	}
}
