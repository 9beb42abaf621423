/*
 * Declares the backend HTTP API as a Retrofit interface. Each method maps to a path relative to
 * the base URL of the Retrofit instance that builds it, and its @Header, @Query and @Field
 * parameters become the Authorization header, the query string and the form body. Most methods
 * return a Call that the caller must execute or enqueue; a few return an RxJava Observable that
 * sends the request on subscription. Some paths are declared several times with different
 * parameters or response types, so the method chosen decides what is sent and how the body is
 * parsed.
 */
package com.jalrolix.xemphim.network;

import com.google.gson.JsonElement;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.ConfirmSms;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.DataStream;
import com.jalrolix.xemphim.network.dto.DownloadDetail;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.GameInfo;
import com.jalrolix.xemphim.network.dto.HomeBox;
import com.jalrolix.xemphim.network.dto.LikeCategoryDTO;
import com.jalrolix.xemphim.network.dto.LinkAccount;
import com.jalrolix.xemphim.network.dto.ListResponse;
import com.jalrolix.xemphim.network.dto.NoDataDTO;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.network.dto.OTPVerification;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.network.dto.ResponseDTOFull;
import com.jalrolix.xemphim.network.dto.ResponseFavourite;
import com.jalrolix.xemphim.network.dto.Suggestion;
import com.jalrolix.xemphim.network.dto.TrailerResponse;
import com.jalrolix.xemphim.network.dto.UpdatedFilmDTO;
import com.jalrolix.xemphim.network.dto.UserProfile;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MobitvService {

    /**
     * Sends the screen size as width and height query values. Being primitive ints, both are
     * always present, and the Authorization header carries whatever device string the caller
     * passes.
     */
    @GET("default/get-setting")
    Call<ResponseDTO<AppSettings>> getSettings(
            @Header("Authorization") String deviceInfo,
            @Query("width") int width,
            @Query("height") int height);

    /**
     * Full form of the authorize request. Retrofit drops any field passed as null from the form
     * body, so this one method can serve different grant types by filling only the fields each
     * grant needs.
     */
    @FormUrlEncoded
    @POST("auth/authorize")
    Call<ResponseDTO<AuthenData>> authorize(@Header("Authorization") String deviceInfo,
                                            @Field("grant_type") String grant_type,
                                            @Field("msisdn") String msisdn,
                                            @Field("username") String username,
                                            @Field("password") String password,
                                            @Field("refresh_token") String refresh_token,
                                            @Field("captcha") String captcha,
                                            @Field("access_token") String social_access_token,
                                            @Field("social_id") String social_id,
                                            @Field("os_type") String os_type,
                                            @Field("os_version_code") String os_version_code
    );

    /**
     * Overload of the same endpoint. Unlike the full form, it sends device_id and has no msisdn,
     * username, password, refresh_token, captcha or social_id fields.
     */
    @FormUrlEncoded
    @POST("auth/authorize")
    Call<ResponseDTO<AuthenData>> authorize(@Header("Authorization") String deviceInfo,
                                            @Field("grant_type") String grant_type,
                                            @Field("access_token") String social_access_token,
                                            @Field("os_type") String os_type,
                                            @Field("os_version_code") String os_version_code,
                                            @Field("device_id") String device_id
    );

    /**
     * Sends the old password, the new password, the repeated password and a captcha together.
     * Nothing here checks that the new and repeated values match.
     */
    @FormUrlEncoded
    @POST("auth/change-password")
    Call<ResponseDTO<Object>> changePassword(@Header("Authorization") String accessToken,
                                             @Field("password") String password,
                                             @Field("new_password") String newPassword,
                                             @Field("repeat_password") String repeatPassword,
                                             @Field("captcha") String captcha);

    /**
     * Parses the purchase result into ResponseDTO, while buyRetailNew posts the same fields to the
     * same path but parses into ResponseDTOFull. Retrofit's string converter turns the
     * Content.Type value into form text.
     */
    @FormUrlEncoded
    @POST("account/buy")
    Call<ResponseDTO<Object>> buyRetail(@Header("Authorization") String accessToken,
                                        @Field("item_id") String item_id,
                                        @Field("type") Content.Type type);

    @FormUrlEncoded
    @POST("account/delete-history")
    Call<ResponseDTO<Object>> deleteHistory(@Header("Authorization") String accessToken, @Field("id") String id);

    /**
     * The type code is a primitive int, so it is always sent, even when it is 0. client_id is left
     * out of the form if it is null.
     */
    @FormUrlEncoded
    @POST("account/register-client-id")
    Call<ResponseDTO<Object>> registerClientId(@Header("Authorization") String accessToken,
                                               @Field("client_id") String client_id,
                                               @Field("type") int type);

    /**
     * The home screen result is parsed directly into HomeBox, with no ResponseDTO envelope around
     * it.
     */
    @GET("film/get-home-film-v2")
    Call<HomeBox> getHomeBox(@Header("Authorization") String token);

    /**
     * Returns the same HomeBox type as getHomeBox, chosen by the int position sent as query
     * parameter p.
     */
    @GET("collection/get-by-position")
    Call<HomeBox> fetchCollectionByPosition(@Header("Authorization") String token, @Query("p") int position);

    /**
     * The payload comes back as an untyped Gson JsonElement, so callers must inspect its shape
     * themselves instead of reading a DTO.
     */
    @FormUrlEncoded
    @POST("device/check")
    Call<ResponseDTO<JsonElement>> checkDeviceId(@Header("Authorization") String authorization, @Field("device_id") String deviceId);

    /**
     * Neither this method nor verifyOTP sends an Authorization header. Here the msisdn travels as
     * a query value, but in verifyOTP it is a form field.
     */
    @GET("default/get-otp")
    Call<ResponseDTO<List<NoDataDTO>>> getOTP(@Query("msisdn") String msisdn);

    @FormUrlEncoded
    @POST("default/verify-otp")
    Call<ResponseDTO<OTPVerification>> verifyOTP(@Field("msisdn") String msisdn, @Field("code") String otp);

    /**
     * Reactive variant of the detail fetch: the Observable runs the request when subscribed to.
     * Unlike getDetailFilm, it sends no notification_id.
     */
    @GET("playlist/get-detail")
    Observable<ResponseDTO<FilmDetail>> fetchDetail(@Header("Authorization") String authorization, @Query("id") String id,
                                           @Query("video_id") String videoId, @Query("network_device_id") String networkDeviceId,
                                           @Query("device_type") String deviceType);

    /**
     * Call-based detail fetch. Any of the string query values that is null, notification_id
     * included, is dropped from the URL.
     */
    @GET("playlist/get-detail")
    Call<ResponseDTO<FilmDetail>> getDetailFilm(@Header("Authorization") String accessToken,
                                                @Query("id") String id,
                                                @Query("video_id") String videoId,
                                                @Query("network_device_id") String networkDeviceId,
                                                @Query("device_type") String deviceType,
                                                @Query("notification_id") String notificationId);

    /**
     * Overload that also sends accept_loss_data. As a primitive int it is always in the query, so
     * use the six-argument form when the flag should be absent.
     */
    @GET("playlist/get-detail")
    Call<ResponseDTO<FilmDetail>> getDetailFilm(@Header("Authorization") String accessToken,
                                                @Query("id") String id,
                                                @Query("video_id") String videoId,
                                                @Query("network_device_id") String networkDeviceId,
                                                @Query("device_type") String deviceType,
                                                @Query("notification_id") String notificationId,
                                                @Query("accept_loss_data") int acceptLossData);

    /**
     * time is a primitive long and is always sent. Content.Type goes through Retrofit's string
     * converter, as in buyRetail.
     */
    @FormUrlEncoded
    @POST("account/watch-time")
    Call<ResponseDTO<Object>> updateWatchTime(@Header("Authorization") String accessToken,
                                              @Field("type") Content.Type type,
                                              @Field("id") String id,
                                              @Field("time") long time);

    /**
     * Posts the msisdn to auth/push-otp with the caller's Authorization header. This differs from
     * getOTP, which uses another path and sends no header.
     */
    @FormUrlEncoded
    @POST("auth/push-otp")
    Call<ResponseDTO<Object>> pushOtp(@Header("Authorization") String accessToken,
                                      @Field("msisdn") String msisdn);

    /**
     * Sends msisdn, password, otp and captcha in one form, and each null value is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("auth/sign-up-by-msisdn")
    Call<ResponseDTO<Object>> signUp(@Header("Authorization") String accessToken,
                                     @Field("msisdn") String msisdn,
                                     @Field("password") String password,
                                     @Field("otp") String otp,
                                     @Field("captcha") String captcha);

    /**
     * Returns the raw ResponseBody without conversion. The caller reads the bytes itself and must
     * close the body to release the connection.
     */
    @GET("auth/get-captcha")
    Call<ResponseBody> getCaptcha(@Header("Authorization") String accessToken);

    /** ------ Favorite* **/

    @GET("default/get-category-like")
    Call<ResponseDTO<Box>> getFavouriteCategories(@Header("Authorization") String accessToken);

    /**
     * status is a primitive int and is always sent alongside the category id.
     */
    @FormUrlEncoded
    @POST("default/like-category")
    Call<ResponseDTO<LikeCategoryDTO>> submitFavouriteCategories(@Header("Authorization") String accessToken,
                                                                 @Field("id") String id,
                                                                 @Field("status") int status);

    /**
     * Posts only the playlist id, and the server's answer is parsed into ResponseFavourite.
     */
    @FormUrlEncoded
    @POST("playlist/toggle-like-playlist")
    Call<ResponseDTO<ResponseFavourite>> addFavoriteFilm(@Header("Authorization") String accessToken, @Field("id") String id);

    /** ------ Game* **/
    @GET("default/get-game")
    Call<ResponseDTO<GameInfo>> getGame(@Header("Authorization") String accessToken);

    /** ------ Get Updated List* **/
    @GET("collection/get-detail")
    Call<ResponseDTO<UpdatedFilmDTO>> getListUpdated(@Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * account/register-service is declared twice. This form sends content_type and content_name
     * and parses ResponseDTOFull<ConfirmSms>; registerPackageNew sends notification_id and parses
     * a plain ResponseDTO.
     */
    @FormUrlEncoded
    @POST("account/register-service")
    Call<ResponseDTOFull<ConfirmSms>> registerPackage(@Header("Authorization") String accessToken,
                                                      @Field("package_id") String package_id,
                                                      @Field("content_type") String content_type,
                                                      @Field("content_name") String content_name);

    @FormUrlEncoded
    @POST("account/register-service")
    Call<ResponseDTO<Object>> registerPackageNew(@Header("Authorization") String accessToken,
                                                      @Field("package_id") String package_id,
                                                      @Field("notification_id") String notification_id);

    /**
     * Same path and fields as buyRetail; only the envelope type differs. Choose this method when
     * the ResponseDTOFull fields are needed.
     */
    @FormUrlEncoded
    @POST("account/buy")
    Call<ResponseDTOFull<Object>> buyRetailNew(@Header("Authorization") String accessToken,
                                        @Field("item_id") String item_id,
                                        @Field("type") Content.Type type);

    /**
     * Only package_id is posted, together with the Authorization header.
     */
    @FormUrlEncoded
    @POST("account/unregister-service")
    Call<ResponseDTO<Object>> unregisterPackage(@Header("Authorization") String accessToken,
                                                @Field("package_id") String package_id);

    /**
     * Every duration and counter is declared as String, so callers format the numbers themselves.
     * A null value is left out of the form.
     */
    @FormUrlEncoded
    @POST("video/trace-kpi")
    Call<ResponseDTO<Object>> sendTrace(
            @Header("Authorization") String accessToken,
            @Field("video_id") String videoId,
            @Field("duration_buffer") String duration_buffer,
            @Field("duration_waiting") String duration_waiting,
            @Field("duration_watch") String duration_watch,
            @Field("wait_times") String wait_times,
            @Field("pause_times") String pause_times,
            @Field("seek_times") String seek_times,
            @Field("trace_key") String trace_key,
            @Field("os_type") String os_type
            );


    /**
     * Both ids are sent as query values, and a null playlist_id is dropped from the URL.
     */
    @GET("playlist/get-playlist-stream")
    Call<ResponseDTO<DataStream>> getStreams(
            @Header("Authorization") String accessToken,
            @Query("id") String id,
            @Query("playlist_id") String playlist_id
    );

    /**
     * Requests the download detail through POST form fields rather than query values, carrying the
     * part id and the playlist id.
     */
    @FormUrlEncoded
    @POST("playlist/download-film")
    Call<ResponseDTO<DownloadDetail>> getDownload(@Header("Authorization")String token, @Field("part_id") String partId, @Field("playlist_id") String playListId);

    /**
     * Returns an untyped JsonElement, like checkDeviceId, and sends the same device_id field plus
     * promote_code.
     */
    @FormUrlEncoded
    @POST("device/verify-code")
    Call<ResponseDTO<JsonElement>> verifyCode(@Header("Authorization") String authorization, @Field("device_id") String deviceId, @Field("promote_code") String promote_code);

    /**
     * The form field name showAcceptTerms is camel-cased, unlike the other fields here, and its
     * value is sent as a String.
     */
    @FormUrlEncoded
    @POST("auth/accept-terms")
    Call<ResponseDTO<JsonElement>> doAcceptTerm(@Header("Authorization") String authorization, @Field("showAcceptTerms") String showAcceptTerms);

    @GET("account/get-user-profile")
    Call<ResponseDTO<UserProfile>> getUserProfile(@Header("Authorization") String accessToken);

    /**
     * Returns an untyped JsonElement; the msisdn is sent as a form field.
     */
    @FormUrlEncoded
    @POST("account/register-promotion-app")
    Call<ResponseDTO<JsonElement>> registerPromotionMonthFree(@Header("Authorization") String authorization, @Field("msisdn") String msisdn);

    /**
     * default/search-suggestion is declared twice. This Observable form sends no token and parses
     * ListResponse<Suggestion>; searchSuggestion sends Authorization and parses
     * ResponseDTO<List<Box>>.
     */
    @GET("default/search-suggestion")
    Observable<ListResponse<Suggestion>> fetchSuggestions(@Query("query") String query);

    /**
     * Sends no Authorization header, only the id and the device values as query parameters.
     */
    @GET("playlist/get-link-trailer")
    Observable<ResponseDTO<TrailerResponse>> fetchTrailer(@Query("id") String id,
                                                 @Query("device_id") String deviceId,
                                                 @Query("device_type") String deviceType);

    /**
     * collection/get-detail is also used by getListUpdated, which sends no token and parses
     * UpdatedFilmDTO. Here the same offset and limit paging returns a Box, and both ints are
     * always sent.
     */
    @GET("collection/get-detail")
    Call<ResponseDTO<Box>> loadMoreContent(@Header("Authorization") String accessToken, @Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * Calls default/get-more-content without a token. getMoreContent below sends the same query
     * with an Authorization header.
     */
    @GET("default/get-more-content")
    Call<ResponseDTO<Box>> getCollectionDetail(@Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("default/get-more-content")
    Call<ResponseDTO<Box>> getMoreContent(@Header("Authorization") String accessToken, @Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("default/search-suggestion")
    Call<ResponseDTO<List<Box>>> searchSuggestion(
            @Header("Authorization") String accessToken,
            @Query("query") String query
    );

    /**
     * Parses the results into a list of Box entries wrapped in ResponseDTO.
     */
    @GET("default/search")
    Call<ResponseDTO<List<Box>>> search(
            @Header("Authorization") String accessToken,
            @Query("query") String query
    );

    /**
     * default/get-list-notify is declared twice. This Call form also sends client_id, while the
     * Observable form below sends only the token.
     */
    @GET("default/get-list-notify")
    Call<ResponseDTO<List<Notification>>> getListNotify(@Header("Authorization") String accessToken, @Query("client_id") String clientId);

    @GET("default/get-list-notify")
    Observable<ResponseDTO<List<Notification>>> getListNotification(@Header("Authorization") String accessToken);

    /**
     * Package is fully qualified here so it does not resolve to java.lang.Package, which every
     * Java file sees without an import.
     */
    @GET("default/list-package")
    Call<ResponseDTOFull<List<com.jalrolix.xemphim.network.dto.Package>>> getPackageData(@Header("Authorization") String accessToken);

    /**
     * Sends msisdn and otp as query values of a GET rather than as form fields.
     */
    @GET("account/map-account")
    Call<ResponseDTO<LinkAccount>> mapAccount(@Header("Authorization") String accessToken, @Query("msisdn") String msisdn, @Query("otp") String otp);

    /**
     * Posts token and code as form fields with the Authorization header, and the response data is
     * parsed as a generic Object.
     */
    @FormUrlEncoded
    @POST("auth/qr-login")
    Call<ResponseDTO<Object>> loginOnSmartTV(@Header("Authorization") String accessToken, @Field("token") String token, @Field("code") String code);
}
