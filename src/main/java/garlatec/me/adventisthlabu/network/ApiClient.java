package garlatec.me.adventisthlabu.network;

import a.d_2;
import a.e.a.a_2;
import a.e.a.b_2;
import a.e.b.f;
import a.e.b.g;
import a.e.b.j;
import a.e.b.k;
import a.e.b.l;
import a.e_2;
import a.g.e;
import a.i.d;
import a.n;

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

/**
 * Singleton for the app's HTTP calls. Each public method wraps its work in a task object given to
 * a.b.a_2.a, and most methods deliver the result through mainHandler.
 */
public final class ApiClient {

	/**
	 * Volatile, so a value written by setInstance is seen by threads that later call getInstance.
	 */
	private static volatile ApiClient instance;

	/**
	 * Timeouts are in seconds and are applied only when ClientFactory builds the client. The
	 * connect timeout is not set, so OkHttp's default applies.
	 */
	private final long readTimeoutSeconds = 30;
	private final long writeTimeoutSeconds = 40;

	/**
	 * Bound to the main looper, so callbacks posted here run on the UI thread and may touch views.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final d_2 clientDelegate = e_2.a((a_2) new ClientFactory());
	private final d_2 gsonDelegate = e_2.a((a_2) GsonFactory.INSTANCE);

	/**
	 * Slot 0 matches the client lookup in getClient and slot 1 matches the gson lookup in
	 * getGson2. Keep this order if entries are added.
	 */
	final static e[] delegatedProperties = new e[]{
			(e) l.a(new j(l.a(ApiClient.class), "client", "getClient()Lokhttp3/OkHttpClient;")),
			(e) l.a(new j(l.a(ApiClient.class), "gson", "getGson()Lcom/google/gson/Gson;"))
	};

	public static final Companion companion = new Companion(null);

	// Lazily builds the HTTP client with the configured timeouts
	private final class ClientFactory extends g implements a_2 {
		ClientFactory() {
			super(0);
		}

		@Override
		public Object a() {
			return createClient();
		}

		/**
		 * Only the read and write timeouts are set. Every other setting keeps OkHttp's builder
		 * default.
		 */
		public final OkHttpClient createClient() {
			return new OkHttpClient.Builder().readTimeout(ApiClient.this.getReadTimeout(), TimeUnit.SECONDS)
					.writeTimeout(ApiClient.this.getWriteTimeout(), TimeUnit.SECONDS).build();
		}
	}

	private final OkHttpClient getClient() {
		d_2 clientDelegate = this.clientDelegate;
		e property = delegatedProperties[0];
		return (OkHttpClient) clientDelegate.a();
	}

	/**
	 * Static accessor the local request classes use to reach the private client getter.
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

	public static final ApiClient getInstance()
	{
		return ApiClient.instance;
	}

	public static final class Companion {
		public final ApiClient getInstance() {
			return ApiClient.getInstance();
		}

		public final void setInstance( ApiClient instance2) {
			ApiClient.setInstance(instance2);
		}

		/**
		 * Creates an instance under the Companion lock when none is stored, then returns whatever
		 * instance is stored at that point.
		 */
		public final ApiClient requireInstance() {
			Companion self = this;

			if (self.getInstance() == null) {
				synchronized (this) {

					ApiClient.companion.setInstance( new ApiClient());

					n unit = n.a;
				}
			}

			ApiClient apiClient = self.getInstance();
			if (apiClient == null) {
				f.a();
			}

			return apiClient;
		}

		private Companion() {
		}

		public Companion( a.e.b.d defaultConstructorMarker) {
			this();
		}
	}

	/**
	 * Posts the FCM token together with the stored session token and user id. Nothing is sent when
	 * no user is stored. There is no callback, and request failures are only printed.
	 */
	public final void updateFcmToken( String token) {
		f.b(token, "token");
		final class UpdateFcmTokenRequest extends g implements a_2 {
			UpdateFcmTokenRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						// When the stored token is missing, this puts null. JSONObject.put with a
						// null value removes the key, so "token" is left out of the body.
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						jobj.put("fcm_token", token);
						jobj.put("user_id", user.getId());
						String reqbody = jobj.toString();
						f.a(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateFcmTokenUrl()).post(requestBody);

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								f.a();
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
					// Errors thrown outside the inner try, such as from DbSource or JSON building,
					// propagate unchanged, including checked ones.
					throw rethrow(thrown);
				}
			}

			// Rethrows checked exceptions without declaring them
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
		// OkHttp's execute() blocks until the reply or a timeout. This task must therefore run off
		// the main thread.
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new UpdateFcmTokenRequest()), 30, null);
	}

	public static final int mapErrorToResource(ApiClient apiClient, Exception exception) {
		return apiClient.mapErrorToResource(exception);
	}

	/**
	 * Maps a request exception to a string resource. SocketTimeoutException gives the timeout
	 * message. UnknownHostException or ErrnoException gives the check-internet message.
	 * ConnectException gives the connect message. Anything else gives error_unknown.
	 */
	private final int mapErrorToResource(Exception exception) {
		exception.printStackTrace();
		boolean isTimeout = exception instanceof SocketTimeoutException;
		int errorMessage = R.string.network_error_check_internet;
		if (isTimeout) {
			errorMessage = R.string.network_error_timeout;
		} else if (!(exception instanceof UnknownHostException) && !(exception instanceof ErrnoException)) {
			errorMessage = exception instanceof ConnectException ? R.string.network_error_connect_exception : R.string.error_unknown;
		}
		return errorMessage;
	}

	/**
	 * Same as updateFcmToken but without fcm_token, posted to the update-token URL. It logs under
	 * the same "updateToken" label.
	 */
	public final void updateToken() {
		final class UpdateTokenRequest extends g implements a_2 {
			UpdateTokenRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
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
						f.a(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateTokenUrl()).post(requestBody);

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								f.a();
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
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new UpdateTokenRequest()), 30, null);
	}

	/**
	 * Overwrites the token and user_id on the passed hla before serializing it, so the caller's
	 * object is changed. On a parsed reply, the returned data is saved locally.
	 */
	public final void updateHla( Hla hla,  b_2<? super HlaResponse, n> callback) {
		f.b(hla, "hla");
		f.b(callback, "callback");
		// Starts as an empty response so every failure path has an object to flag. Only a parsed
		// reply replaces it.
		final k.a_2 result = new k.a_2();
		result.a = new HlaResponse();
		final class UpdateHlaRequest extends g implements a_2 {
			UpdateHlaRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				User user = DbSource.companion.getInstance().getUser();
				if (user != null) {
					Token userToken = user.getToken();
					String responseStr = null;
					hla.setToken(userToken != null ? userToken.getToken() : null);
					hla.setUser_id(user.getId());
					String reqbody = ApiClient.this.getGson2().toJson((Object) hla);
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
					Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateUrl()).post(requestBody);

					try {
						Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
						Response response = call != null ? call.execute() : null;
						Boolean isSuccess = response != null ? response.isSuccessful() : null;
						if (isSuccess == null) {
							f.a();
						}

						// isSuccessful covers HTTP 200 to 299. Other codes set status false with
						// no error resource code.
						if (isSuccess) {
							ResponseBody responseBody = response.body();
							if (responseBody != null) {
								// string() reads the whole body into memory and closes it.
								responseStr = responseBody.string();
							}
							// TextUtils.isEmpty is true for null as well as "", so a missing body
							// and an empty body both end as status false.
							if (!TextUtils.isEmpty((CharSequence) responseStr)) {
								System.out.println("updateHla response " + responseStr);
								Gson gson = ApiClient.this.getGson2();
								if (responseStr == null) {
									f.a();
								}

								Object parsed = gson.fromJson(responseStr, (new UpdateHlaTypeToken()).getType());
								f.a(parsed, "gson.toClass<HlaResponse>(body!!)");
								result.a = (HlaResponse) parsed;
								// The data is saved whatever status the server put in the reply.
								DbSource.companion.getInstance().saveHla(((HlaResponse) result.a).getData());
							} else {
								((HlaResponse) result.a).setStatus(false);
							}
						} else {
							((HlaResponse) result.a).setStatus(false);
						}
					} catch (Exception exception) {
						((HlaResponse) result.a).setStatus(false);
						((HlaResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
					}
				} else {
					((HlaResponse) result.a).setStatus(false);
				}

				// The callback runs on the main thread in every branch of this method.
				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.a((HlaResponse) result.a);
					}
				}));
			}
		}
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new UpdateHlaRequest()), 30, null);
	}

	public final Handler getHandler() {
		return this.mainHandler;
	}

	public final Gson getGson2() {
		d_2 gsonDelegate = this.gsonDelegate;
		e property = delegatedProperties[1];
		return (Gson) gsonDelegate.a();
	}

	public static final void setInstance( ApiClient apiClient) {
		ApiClient.instance = apiClient;
	}

	/**
	 * Posts the id with the session token and user id. When no user is stored, the callback still
	 * gets status false without a request.
	 */
	public final void deleteHla(long hlaId,  b_2<? super BaseResponse, n> callback) {
		f.b(callback, "callback");
		final k.a_2 result = new k.a_2();
		result.a = new BaseResponse();
		final class DeleteHlaRequest extends g implements a_2 {
			DeleteHlaRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						// String.valueOf turns a missing token into the text "null". Unlike the
						// other requests, the key is sent rather than omitted.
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
								f.a();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("deleteHla response " + responseStr);
									Gson gson = ApiClient.this.getGson2();
									if (responseStr == null) {
										f.a();
									}

									Object parsed = gson.fromJson(responseStr, (new DeleteHlaTypeToken()).getType());
									f.a(parsed, "gson.toClass<BaseResponse>(body!!)");
									result.a = (BaseResponse) parsed;
								} else {
									((BaseResponse) result.a).setStatus(false);
								}
							} else {
								((BaseResponse) result.a).setStatus(false);
							}
						} catch (Exception exception) {
							((BaseResponse) result.a).setStatus(false);
							((BaseResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					} else {
						((BaseResponse) result.a).setStatus(false);
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.a((BaseResponse) result.a);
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

		a.b.a_2.a(true, false, null, null, 0, (a_2) (new DeleteHlaRequest()), 30, null);
	}

	/**
	 * Uploads all locally stored favourites with the session token. On a parsed reply, the
	 * returned favourites are saved back.
	 */
	public final void syncFavourites( b_2<? super FavouriteResponse, n> callback) {
		f.b(callback, "callback");
		final k.a_2 result = new k.a_2();
		result.a = new FavouriteResponse();
		final class SyncFavouritesRequest extends g implements a_2 {
			SyncFavouritesRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				// Read before the user check, so favourites are loaded even when the method then
				// ends early.
				ArrayList<Favourites> favourites = DbSource.companion.getInstance().getFavourites();
				User user = DbSource.companion.getInstance().getUser();
				if (user == null) {
					((FavouriteResponse) result.a).setStatus(false);
					((FavouriteResponse) result.a).setResourceStringErrorCode(R.string.error_session_invalid);
					System.out.println("syncFavourites user is null");
					callback.a((FavouriteResponse) result.a);
					return;
				}

				FavPostModel postModel = new FavPostModel();
				postModel.setUser_id(user.getId());
				Token userToken = user.getToken();
				String responseStr = null;
				postModel.setToken(userToken != null ? userToken.getToken() : null);
				postModel.setFavourites(favourites);
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), ApiClient.this.getGson2().toJson((Object) postModel));
				Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getSyncFavouritesUrl()).post(requestBody);

				try {
					Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
					Response response = call != null ? call.execute() : null;
					Boolean isSuccess = response != null ? response.isSuccessful() : null;
					if (isSuccess == null) {
						f.a();
					}

					if (isSuccess) {
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							responseStr = responseBody.string();
						}
						if (!TextUtils.isEmpty((CharSequence) responseStr)) {
							Gson gson = ApiClient.this.getGson2();
							if (responseStr == null) {
								f.a();
							}

							Object parsed = gson.fromJson(responseStr, (new FavouritesTypeToken()).getType());
							f.a(parsed, "gson.toClass<FavouriteResponse>(body!!)");
							result.a = (FavouriteResponse) parsed;
							DbSource.companion.getInstance().saveFavourites(((FavouriteResponse) result.a).getFavourites());
						} else {
							((FavouriteResponse) result.a).setStatus(false);
						}
					} else {
						((FavouriteResponse) result.a).setStatus(false);
					}
				} catch (Exception exception) {
					((FavouriteResponse) result.a).setStatus(false);
					((FavouriteResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
				}

				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.a((FavouriteResponse) result.a);
					}
				}));
			}
		}
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new SyncFavouritesRequest()), 30, null);
	}

	/**
	 * Needs no stored user. On a parsed reply, the returned data is saved through saveUser, and
	 * later calls read it with getUser.
	 */
	public final void login( LoginPostModel loginPostModel,  b_2<? super LoginResponse, n> callback) {
		f.b(loginPostModel, "loginPostModel");
		f.b(callback, "callback");
		final class LoginRequest extends g implements a_2 {
			LoginRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				String reqBodyStr = ApiClient.this.getGson2().toJson((Object) loginPostModel);
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqBodyStr);
				// Built inside the task, so each login call starts from its own fresh response.
				final k.a_2 result = new k.a_2();
				result.a = new LoginResponse();
				Request request = (new Request.Builder()).url(AppConfig.accessor.getLoginUrl()).post(requestBody).build();

				try {
					Call call = ApiClient.getClient(ApiClient.this).newCall(request);
					String responseStr = null;
					Response response = call != null ? call.execute() : null;
					Boolean isSuccess = response != null ? response.isSuccessful() : null;
					if (isSuccess == null) {
						f.a();
					}

					if (isSuccess) {
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							responseStr = responseBody.string();
						}
						if (!TextUtils.isEmpty((CharSequence) responseStr)) {
							System.out.println("login response " + responseStr);
							Gson gson = ApiClient.this.getGson2();
							if (responseStr == null) {
								f.a();
							}

							Object parsed = gson.fromJson(responseStr, (new LoginTypeToken()).getType());
							f.a(parsed, "gson.toClass<LoginResponse>(body!!)");
							result.a = (LoginResponse) parsed;
							DbSource.companion.getInstance().saveUser(((LoginResponse) result.a).getData());
						} else {
							((LoginResponse) result.a).setStatus(false);
						}
					} else {
						((LoginResponse) result.a).setStatus(false);
					}
				} catch (Exception exception) {
					((LoginResponse) result.a).setStatus(false);
					((LoginResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
				}

				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.a((LoginResponse) result.a);
					}
				}));
			}
		}
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new LoginRequest()), 30, null);
	}

	/**
	 * Same flow as updateHla but posted to the insert URL. It likewise overwrites the token and
	 * user_id on the caller's hla.
	 */
	public final  void insertHla( Hla hla,  b_2<? super HlaResponse, n> callback) {
		f.b(hla, "hla");
		f.b(callback, "callback");
		final k.a_2 result = new k.a_2();
		result.a = new HlaResponse();
		final class InsertHlaRequest extends g implements a_2 {
			InsertHlaRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				User user = DbSource.companion.getInstance().getUser();
				if (user != null) {
					Token userToken = user.getToken();
					String responseStr = null;
					hla.setToken(userToken != null ? userToken.getToken() : null);
					hla.setUser_id(user.getId());
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), ApiClient.this.getGson2().toJson((Object) hla));
					Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getInsertUrl()).post(requestBody);

					try {
						Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
						Response response = call != null ? call.execute() : null;
						Boolean isSuccess = response != null ? response.isSuccessful() : null;
						if (isSuccess == null) {
							f.a();
						}

						if (isSuccess) {
							ResponseBody responseBody = response.body();
							if (responseBody != null) {
								responseStr = responseBody.string();
							}
							if (!TextUtils.isEmpty((CharSequence) responseStr)) {
								System.out.println("insertHla response " + responseStr);
								Gson gson = ApiClient.this.getGson2();
								if (responseStr == null) {
									f.a();
								}

								Object parsed = gson.fromJson(responseStr, (new InsertHlaTypeToken()).getType());
								f.a(parsed, "gson.toClass<HlaResponse>(body!!)");
								result.a = (HlaResponse) parsed;
								DbSource.companion.getInstance().saveHla(((HlaResponse) result.a).getData());
							} else {
								((HlaResponse) result.a).setStatus(false);
							}
						} else {
							((HlaResponse) result.a).setStatus(false);
						}
					} catch (Exception exception) {
						((HlaResponse) result.a).setStatus(false);
						((HlaResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
					}
				} else {
					((HlaResponse) result.a).setStatus(false);
				}

				ApiClient.this.getHandler().post((Runnable)(new Runnable() {
					@Override
					public final void run() {
						callback.a((HlaResponse) result.a);
					}
				}));
			}
		}
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new InsertHlaRequest()), 30, null);
	}

	/**
	 * Needs the stored HLA token rather than a user. An empty token gives session_expired without
	 * any request. A non-empty url replaces the configured endpoint, and the same body is posted
	 * to it.
	 */
	public final void getHlaPage(String url,  b_2<? super HlaPageResponse, n> callback) {
		f.b(callback, "callback");
		final class GetHlaPageRequest extends g implements a_2 {
			GetHlaPageRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				try {
					String hlaToken = DbSource.companion.getInstance().getHlaToken();
					User user = DbSource.companion.getInstance().getUser();
					String lastUpdate = DbSource.companion.getInstance().getLastUpdate();
					System.out.println("timestamp latest " + lastUpdate);
					final k.a_2 result = new k.a_2();
					result.a = new HlaPageResponse();
					// TextUtils.isEmpty is true for both null and "", so either value counts as no
					// session.
					if (TextUtils.isEmpty((CharSequence) hlaToken)) {
						((HlaPageResponse) result.a).setStatus(false);
						((HlaPageResponse) result.a).setResourceStringErrorCode(R.string.session_expired);
					} else {
						JSONObject jobj = new JSONObject();
						jobj.put("token", hlaToken);
						jobj.put("last_update", lastUpdate);
						Integer deleteCount = null;
						// Without a stored user, null is put, and the "id" key is dropped from the
						// body.
						jobj.put("id", user != null ? Integer.valueOf(user.getId()) : null);
						String reqbody = jobj.toString();
						f.a(reqbody, "jobj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getHlaUrl()).post(requestBody);
						// Request.Builder.url replaces the URL set above, so the override wins.
						if (!TextUtils.isEmpty((CharSequence) url)) {
							request.url(url);
						}

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								f.a();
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
									((c.a.a_2) null).a("getHla response " + responseStr);
									Gson gson = ApiClient.this.getGson2();
									if (responseStr == null) {
										f.a();
									}

									Object parsed = gson.fromJson(responseStr, (new HlaPageTypeToken()).getType());
									f.a(parsed, "gson.toClass<HlaPageResponse>(body!!)");
									result.a = (HlaPageResponse) parsed;
									DbSource dbSource = DbSource.companion.getInstance();
									Page data = ((HlaPageResponse) result.a).getData();
									// Returned HLAs are saved first, and only then are the ids
									// listed in dd deleted.
									dbSource.saveHlas(data != null ? data.getHla() : null);
									// Deletion runs only when dd is present. Without it,
									// deleteCount stays null.
									if (((HlaPageResponse) result.a).getDd() != null) {
										StringBuilder message = new StringBuilder().append("Hla to delete ");
										HlaPageResponse pageResponse = (HlaPageResponse) result.a;
										if (pageResponse != null) {
											Integer[] dd = pageResponse.getDd();
											if (dd != null) {
												deleteCount = dd.length;
											}
										}
										((c.a.a_2) null).a(message.append(deleteCount).toString());
										DbSource deleteSource = DbSource.companion.getInstance();
										Integer[] toDelete = ((HlaPageResponse) result.a).getDd();
										if (toDelete == null) {
											f.a();
										}
										deleteSource.deleteHlas(toDelete);
									} else {
										((c.a.a_2) null).a("Getting hla- nothing to delete");
									}
								} else {
									((HlaPageResponse) result.a).setStatus(false);
								}
							} else {
								((HlaPageResponse) result.a).setStatus(false);
							}
						} catch (Exception exception) {
							((HlaPageResponse) result.a).setStatus(false);
							((HlaPageResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.a((HlaPageResponse) result.a);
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
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new GetHlaPageRequest()), 30, null);
	}

	/**
	 * Downloads the full HLA list as a bzip2-compressed JSON array and passes it to replaceHlas.
	 * On success the result keeps its freshly built state, and only failures change it.
	 */
	public final void downloadHla( b_2<? super DownloadResponse, n> callback) {
		f.b(callback, "callback");
		final k.a_2 result = new k.a_2();
		result.a = new DownloadResponse();
		final class DownloadHlaRequest extends g implements a_2 {
			DownloadHlaRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					if (user == null) {
						((DownloadResponse) result.a).setStatus(false);
						((DownloadResponse) result.a).setResourceStringErrorCode(R.string.error_session_invalid);
						System.out.println("downloadHla user is null");
						callback.a((DownloadResponse) result.a);
						return;
					}

					HlaDownloadPostModel postModel = new HlaDownloadPostModel();
					postModel.setUser_id(user.getId());
					Token userToken = user.getToken();
					String token;
					// Falls back to "" rather than null, so the token field is always present in
					// this body.
					if (userToken == null || (token = userToken.getToken()) == null) {
						token = "";
					}
					postModel.setToken(token);
					postModel.setup();
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
							ApiClient.this.getGson2().toJson((Object) postModel));
					Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getDownloadHlaUrl()).post(requestBody);

					try {
						Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
						Response response = call != null ? call.execute() : null;
						Boolean isSuccess = response != null ? response.isSuccessful() : null;
						if (isSuccess == null) {
							f.a();
						}

						if (isSuccess) {
							ResponseBody responseBody = response.body();
							if (responseBody != null) {
								// The HLA list arrives bzip2-compressed
								InputStream stream = (InputStream) new BZip2CompressorInputStream(responseBody.byteStream());
								Charset charset = d.a_5;
								Reader reader = (Reader) new InputStreamReader(stream, charset);
								Closeable closeable = (Closeable) (reader instanceof BufferedReader
										? (BufferedReader) reader : new BufferedReader(reader, 8192));
								Throwable failure = null;
								String json;
								// The reader is handed to the close step in finally on both paths.
								// failure carries the read error, if any, into that step.
								try {
									json = a.d.b_2.a((Reader) (BufferedReader) closeable);
								} catch (Throwable caught) {
									failure = caught;
									throw failure;
								} finally {
									a.d.a_2.a(closeable, failure);
								}
								// Gson parses the whole text as a list of Hla. The list is passed
								// on as is, including a null result.
								List data = (List) ApiClient.this.getGson2().fromJson(json, (new DownloadHlaListTypeToken()).getType());
								System.out.println("converted hla list " + data);
								DbSource.companion.getInstance().replaceHlas(data);
							} else {
								((DownloadResponse) result.a).setStatus(false);
								System.out.println("Download Hla body response null");
							}
						} else {
							((DownloadResponse) result.a).setStatus(false);
						}
					} catch (Exception exception) {
						((DownloadResponse) result.a).setStatus(false);
						((DownloadResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.a((DownloadResponse) result.a);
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
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new DownloadHlaRequest()), 30, null);
	}

	/**
	 * Changes another user's role. "id" carries the signed-in user's id and "user_id" carries the
	 * target userId. Without a stored user, the result is session_expired and no request is made.
	 */
	public final void updateUserRole(int role, int userId,  b_2<? super BaseResponse, n> callback) {
		f.b(callback, "callback");
		final class UpdateUserRoleRequest extends g implements a_2 {
			UpdateUserRoleRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					final k.a_2 result = new k.a_2();
					result.a = new BaseResponse();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						// The caller's own id goes here, while the target's id goes in "user_id"
						// below.
						jobj.put("id", user.getId());
						jobj.put("role_id", role);
						jobj.put("user_id", userId);
						String reqbody = jobj.toString();
						f.a(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUpdateRoleUrl()).post(requestBody);

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								f.a();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("updateHla response " + responseStr);
									Gson gson = ApiClient.this.getGson2();
									if (responseStr == null) {
										f.a();
									}

									Object parsed = gson.fromJson(responseStr, (new UpdateUserRoleTypeToken()).getType());
									f.a(parsed, "gson.toClass<BaseResponse>(body!!)");
									result.a = (BaseResponse) parsed;
								} else {
									((BaseResponse) result.a).setStatus(false);
								}
							} else {
								((BaseResponse) result.a).setStatus(false);
							}
						} catch (Exception exception) {
							((BaseResponse) result.a).setStatus(false);
							((BaseResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					} else {
						((BaseResponse) result.a).setStatus(false);
						((BaseResponse) result.a).setResourceStringErrorCode(R.string.session_expired);
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.a((BaseResponse) result.a);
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
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new UpdateUserRoleRequest()), 30, null);
	}

	/**
	 * Fetches users with the session token and the signed-in user's id. A non-empty url replaces
	 * the configured endpoint. Without a stored user, the result is session_expired and no request
	 * is made.
	 */
	public final void getUsers(String url,  b_2<? super UsersResponse, n> callback) {
		f.b(callback, "callback");
		final class GetUsersRequest extends g implements a_2 {
			GetUsersRequest() {
				super(0);
			}

			@Override
			public Object a() {
				this.execute();
				return n.a;
			}

			public final void execute() {
				try {
					User user = DbSource.companion.getInstance().getUser();
					final k.a_2 result = new k.a_2();
					result.a = new UsersResponse();
					if (user != null) {
						JSONObject jobj = new JSONObject();
						Token userToken = user.getToken();
						String responseStr = null;
						jobj.put("token", userToken != null ? userToken.getToken() : null);
						jobj.put("id", user.getId());
						String reqbody = jobj.toString();
						f.a(reqbody, "jsonObj.toString()");
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqbody);
						Request.Builder request = (new Request.Builder()).url(AppConfig.accessor.getUsersUrl()).post(requestBody);
						if (!TextUtils.isEmpty((CharSequence) url)) {
							request.url(url);
						}

						try {
							Call call = ApiClient.getClient(ApiClient.this).newCall(request.build());
							Response response = call != null ? call.execute() : null;
							Boolean isSuccess = response != null ? response.isSuccessful() : null;
							if (isSuccess == null) {
								f.a();
							}

							if (isSuccess) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									responseStr = responseBody.string();
								}
								if (!TextUtils.isEmpty((CharSequence) responseStr)) {
									System.out.println("updateHla response " + responseStr);
									Gson gson = ApiClient.this.getGson2();
									if (responseStr == null) {
										f.a();
									}

									Object parsed = gson.fromJson(responseStr, (new UsersTypeToken()).getType());
									f.a(parsed, "gson.toClass<UsersResponse>(body!!)");
									result.a = (UsersResponse) parsed;
								} else {
									((UsersResponse) result.a).setStatus(false);
								}
							} else {
								((UsersResponse) result.a).setStatus(false);
							}
						} catch (Exception exception) {
							((UsersResponse) result.a).setStatus(false);
							((UsersResponse) result.a).setResourceStringErrorCode(ApiClient.mapErrorToResource(ApiClient.this, exception));
						}
					} else {
						((UsersResponse) result.a).setStatus(false);
						((UsersResponse) result.a).setResourceStringErrorCode(R.string.session_expired);
					}

					ApiClient.this.getHandler().post((Runnable)(new Runnable() {
						@Override
						public final void run() {
							callback.a((UsersResponse) result.a);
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
		a.b.a_2.a(true, false, null, null, 0, (a_2) (new GetUsersRequest()), 30, null);
	}
}
