/*
 * Declares the Retrofit 1 endpoints of the backend REST API, grouped by resource: login and
 * registration, sessions with their likes and comments, users and follows, image uploads,
 * notifications, spots, firmware, hashtags, leaderboards and achievements. Methods that return
 * void and take a Callback as their last parameter run asynchronously and report through it.
 * Methods that return a model or a raw Response block the calling thread and report failure by
 * throwing. Most calls take the access token as an explicit Authorization header argument; login,
 * loginSync, register, recoverPassword and resendActivation send none.
 */
package com.zalbevio.wooproject.rest;

import com.google.gson.JsonObject;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.FirmwareUpdateAvailable;
import com.zalbevio.wooproject.models.Leaderboard;
import com.zalbevio.wooproject.models.ListNotification;
import com.zalbevio.wooproject.models.Login;
import com.zalbevio.wooproject.models.NewSpots;
import com.zalbevio.wooproject.models.PopularHashtags;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.SessionComments;
import com.zalbevio.wooproject.models.SessionLike;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.models.Users;
import com.zalbevio.wooproject.models.achievements.Achievements;
import com.zalbevio.wooproject.utils.GenericApiCallback;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

@SuppressWarnings("unused")
public interface RestApi
{
    /* ************************************************************************************************* */
    /* Public methods							    			                                             */
    /* ************************************************************************************************* */
    @POST("/login")
    void login(@Body JsonObject params,
               GenericApiCallback<Login> cb);

    /**
     * Synchronous twin of login with the same JSON body; it returns the parsed Login directly
     * instead of going through a callback.
     */
    @POST("/login")
    Login loginSync(@Body JsonObject params);

    /**
     * Sends the seven values as a form-encoded body instead of JSON; the client id and secret
     * travel alongside the user's details.
     */
    @FormUrlEncoded
    @POST("/register")
    void register(@Field("email") String email,
                  @Field("pass") String pass,
                  @Field("deviceId") String deviceId,
                  @Field("name") String name,
                  @Field("lastname") String lastname,
                  @Field("client_id") String clientId,
                  @Field("client_secret") String clientSecret,
                  Callback<ApiResponse> callback);

    /**
     * Logout needs both the token header and a JSON body whose content the caller builds.
     */
    @POST("/logout")
    void logout(@Header("Authorization") String token,
                @Body JsonObject params,
                Callback<ApiResponse> callback);

    /**
     * Paged session feed. offset and pageSize are primitives and always appear in the query
     * string, while Retrofit leaves out each String filter that is null, so callers narrow the
     * feed only by the filters they set. Example: offset 20 with pageSize 10 asks for the third
     * page of ten.
     */
    @GET("/session")
    void sessionActivity(@Header("Authorization") String token,
                         @Query("filter") String filter,
                         @Query("continent") String continentName,
                         @Query("offset") int offset,
                         @Query("pageSize") int pageSize,
                         @Query("spot") String spotID,
                         @Query("game_type") String gameType,
                         @Query("countrycode") String countryCode,
                         @Query("hashtag") String hashtag,
                         Callback<Activities> callback);

    /**
     * Fetches one session by id but parses the response with the Activities list model.
     */
    @GET("/session/{id}")
    void sessionDetails(@Header("Authorization") String token,
                        @Path("id") String sessionId,
                        Callback<Activities> callback);

    /**
     * Asks whether a session at the given time and duration, both sent as longs, can be combined
     * for the game type; the answer is parsed as a Session.
     */
    @GET("/session/combine")
    void canCombineSessions(@Header("Authorization") String token,
                            @Query("time") long time,
                            @Query("duration") long duration,
                            @Query("game_type") String gameType,
                            Callback<Session> callback);

    /**
     * Merges into the session named by the path using the JSON body; the callback receives the
     * body without a specific model type.
     */
    @PATCH("/session/{id}/combine")
    void combineSession(@Header("Authorization") String token,
                        @Path("id") String sessionId,
                        @Body JsonObject session,
                        Callback<Object> callback);

    /**
     * Creates a session with POST on the collection path, while sessionUpdate uses PATCH on the
     * item path.
     */
    @POST("/session")
    void sessionCreateQHSOM(@Header("Authorization") String token,
                            @Body JsonObject session,
                            Callback<Object> callback);

    /**
     * Partial update: only the fields the caller puts in the JSON body are sent.
     */
    @PATCH("/session/{id}")
    void sessionUpdate(@Header("Authorization") String token,
                       @Path("id") String sessionId,
                       @Body JsonObject session,
                       Callback<ApiResponse> callback);

    /**
     * The session id comes before the token here, unlike sessionUpdate, so callers must pass
     * arguments in this order.
     */
    @DELETE("/session/{id}")
    void deleteSession(@Path("id") String sessionId,
                   @Header("Authorization") String token,
                   Callback<ApiResponse> response);

    /**
     * User search by free-text query, paged with offset and pageSize like sessionActivity.
     */
    @GET("/user")
    void socialSearch(@Header("Authorization") String token,
                      @Query("offset") int offset,
                      @Query("pageSize") int pageSize,
                      @Query("query") String search,
                      Callback<Users> callback);

    /**
     * Profile request with no user id in the path, unlike profileById; game_type is passed as a
     * query filter.
     */
    @GET("/user/profile")
    void profile(@Header("Authorization") String token,
                 @Query("game_type") String gameType,
                 Callback<User> callback);

    @GET("/user/{id}")
    void profileById(@Header("Authorization") String token,
                     @Path("id") String id,
                     @Query("game_type") String gameType,
                     Callback<User> callback);

    /**
     * Five upload methods share the multipart POST to /image/upload and differ in the image part's
     * type and whether an id part is sent. TypedByteArray sends bytes already in memory, while
     * TypedFile streams a file from disk. The type part is a plain string chosen by the caller.
     */
    @Multipart
    @POST("/image/upload")
    void uploadProfileImage(@Header("Authorization") String token,
                            @Part("imgUpload") TypedByteArray image,
                            @Part("type") String type,
                            @Part("id") String id,
                            Callback<ApiResponse> callback);

    /**
     * Same request shape as the overload above; only the method name and parameter name differ.
     */
    @Multipart
    @POST("/image/upload")
    void uploadSessionImg(@Header("Authorization") String token,
                          @Part("imgUpload") TypedByteArray image,
                          @Part("type") String type,
                          @Part("id") String sessionId,
                          Callback<ApiResponse> callback);

    /**
     * File-backed variant of uploadSessionImg, chosen by Java when the image argument is a
     * TypedFile.
     */
    @Multipart
    @POST("/image/upload")
    void uploadSessionImg(@Header("Authorization") String token,
                          @Part("imgUpload") TypedFile image,
                          @Part("type") String type,
                          @Part("id") String sessionId,
                          Callback<ApiResponse> callback);

    /**
     * Profile upload from a file with no id part.
     */
    @Multipart
    @POST("/image/upload")
    void uploadProfileImage(@Header("Authorization") String token,
                            @Part("imgUpload") TypedFile image,
                            @Part("type") String type,
                            Callback<ApiResponse> callback);


    /**
     * Profile upload from bytes with no id part; Java picks between this and the previous overload
     * by the static type of the image argument.
     */
    @Multipart
    @POST("/image/upload")
    void uploadProfileImage(@Header("Authorization") String token,
                            @Part("imgUpload") TypedByteArray image,
                            @Part("type") String type,
                            Callback<ApiResponse> callback);

    /**
     * Sends the notification token to the server in a JSON body with PATCH; only an ApiResponse
     * comes back.
     */
    @PATCH("/firebase_token")
    void getTokenNotifications(@Header("Authorization") String token,
                               @Body JsonObject token_notification,
                               Callback<ApiResponse> callback);

    /**
     * updateProfile and updateStance hit the same PATCH /user/{id} and differ only in the JSON
     * body the caller builds.
     */
    @PATCH("/user/{id}")
    void updateProfile(@Header("Authorization") String token,
                       @Path("id") String id,
                       @Body JsonObject profileUpdate,
                       Callback<ApiResponse> response);

    @PATCH("/user/{id}")
    void updateStance(@Header("Authorization") String token,
                      @Path("id") String id,
                      @Body JsonObject stanceUpdate,
                      Callback<ApiResponse> response);

    /**
     * Lists the likes of a session, parsed with the SessionComments model; the path argument comes
     * before the token.
     */
    @GET("/like/{id}")
    void likes(@Path("id") String sessionId,
               @Header("Authorization") String token,
               Callback<SessionComments> cb);

    /**
     * Like and unlike share this path and differ only in method: POST adds and DELETE removes, and
     * both answer with SessionLike.
     */
    @POST("/like/{id}")
    void sessionLike(@Header("Authorization") String token,
                     @Path("id") String sessionId,
                     Callback<SessionLike> cb);

    @DELETE("/like/{id}")
    void sessionDislike(@Header("Authorization") String token,
                        @Path("id") String sessionId,
                        Callback<SessionLike> cb);

    /**
     * Fetches the notification list in a single response, with no paging parameters.
     */
    @GET("/notifications")
    void getNotifications(@Header("Authorization") String token,
                          Callback<ListNotification> callback);

    /**
     * Marks all notifications read with a PATCH that has no body.
     */
    @PATCH("/notifications/readall")
    void getNotificationsAllRead(@Header("Authorization") String token, Callback<ApiResponse> callback);

    /**
     * The path carries the session id here, while deleteComment's path carries the comment id.
     */
    @POST("/comment/{session_id}")
    void sessionAddComment(@Header("Authorization") String token,
                           @Path("session_id") String sessionId,
                           @Body JsonObject comment,
                           Callback<ApiResponse> callback);

    @DELETE("/comment/{comment_id}")
    void deleteComment(@Header("Authorization") String token,
                       @Path("comment_id") String commentId,
                       Callback<ApiResponse> callback);

    /**
     * Paged comments for a session; the session id comes before the token.
     */
    @GET("/comment/{session_id}")
    void comments(@Path("session_id") String sessionId,
                  @Header("Authorization") String token,
                  @Query("offset") int offset,
                  @Query("pageSize") int pageSize,
                  Callback<SessionComments> cb);

    /**
     * Spot search around a point: lat and lng are doubles and always sent, while radius is a
     * String and goes out exactly as the caller formatted it.
     */
    @GET("/spot")
    void getSpotsRadius(@Header("Authorization") String token,
                        @Query("lat") double lat,
                        @Query("lng") double lng,
                        @Query("query") String query,
                        @Query("radius") String radius,
                        Callback<NewSpots> cb);

    /**
     * Same search as getSpotsRadius without the radius filter.
     */
    @GET("/spot")
    void getSpots(@Header("Authorization") String token,
                  @Query("lat") double lat,
                  @Query("lng") double lng,
                  @Query("query") String query,
                  Callback<NewSpots> cb);

    /**
     * Text-only spot search with no coordinates.
     */
    @GET("/spot")
    void getSpots(@Header("Authorization") String token,
                  @Query("query") String query,
                  Callback<NewSpots> cb);

    /**
     * Returns the raw Retrofit Response, so the caller reads the firmware body as bytes without
     * any model conversion; blocks the calling thread.
     */
    @GET("/firmware/latest")
    Response downloadLatestFirmwareSync(@Header("Authorization") String token,
                                        @Query("format") String format,
                                        @Query("hw_gen") int hwGen);

    /**
     * Synchronous check against the hardware generation and the current firmware version string;
     * returns FirmwareUpdateAvailable directly.
     */
    @GET("/firmware_updates")
    FirmwareUpdateAvailable hasFirmwareUpdateAvailableSync(@Header("Authorization") String token,
                                                           @Query("hw_gen") int hwGen,
                                                           @Query("current_fwv") String currentFwv);

    /**
     * Follow and unfollow share this path, take the user id before the token, and differ only in
     * POST versus DELETE.
     */
    @POST("/follow/{id}")
    void followUser(@Path("id") String userId,
                    @Header("Authorization") String token,
                    Callback<ApiResponse> callback);

    @DELETE("/follow/{id}")
    void unfollowUser(@Path("id") String userId,
                      @Header("Authorization") String token,
                      Callback<ApiResponse> callback);

    /**
     * Paged follow list for a user; target passes the caller's type string through unchanged.
     */
    @GET("/follow/{id}")
    void followingList(@Header("Authorization") String token,
                       @Path("id") String userId,
                       @Query("target") String type,
                       @Query("offset") int offset,
                       @Query("pageSize") int pageSize,
                       Callback<Users> response);

    /**
     * Synchronous; returns PopularHashtags directly, with the dates sent as strings formatted by
     * the caller.
     */
    @GET("/hashtags/populars")
    PopularHashtags popularHashtags(@Header("Authorization") String token,
                                    @Query("location") String location,
                                    @Query("game_type") String gameType,
                                    @Query("start_date") String startDate,
                                    @Query("end_date") String endDate);

    /**
     * Leaderboard with twelve query parameters; the key here is countryCode, while sessionActivity
     * sends countrycode, so each must keep its own spelling.
     */
    @GET("/leaderboard")
    void continentLeaderboard(@Header("Authorization") String token,
                              @Query("continent_name") String continentName,
                              @Query("offset") int offset,
                              @Query("pageSize") int pageSize,
                              @Query("target") String target,
                              @Query("feature") String leaderboardFeature,
                              @Query("spot") String spotId,
                              @Query("game_type") String gameType,
                              @Query("start_date") String startDate,
                              @Query("end_date") String endDate,
                              @Query("countryCode") String countryCode,
                              @Query("hashtag") String hashtag,
                              @Query("gender") String gender,
                              Callback<Leaderboard> callback);

    /**
     * Password recovery and activation resend send no Authorization header; both take a JSON body
     * built by the caller.
     */
    @POST("/recover_password")
    void recoverPassword(@Body JsonObject resendActivationParams,
                         Callback<ApiResponse> callback);

    @POST("/resend_activation_email")
    void resendActivation(@Body JsonObject resendActivationParams,
                          Callback<ApiResponse> callback);

    /**
     * Synchronous achievements fetch for a user id and game type; returns Achievements directly.
     */
    @GET("/user/{id}/achievements")
    Achievements getAchievements(@Header("Authorization") String token, @Path("id") String userId,@Query("game_type") String gameType);


}
