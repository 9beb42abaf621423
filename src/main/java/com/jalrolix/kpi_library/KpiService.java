/*
 * Declares the Retrofit endpoints, each a POST relative to the base URL given to KpiLog. KpiLog
 * calls getTokenV2 to open a session and logDataV2 to send the encrypted report.
 */
package com.jalrolix.kpi_library;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface KpiService {
    ///api gen token
    // request/type/service
    @FormUrlEncoded
    @POST("api/util-service/call-service/help-me/token/mobile")
    Call<ResponseKPI<String>> getToken(@Field("request") String request, @Field("type") String type, @Field("service") String service);

    ///api log data
    @POST("mobile/event/log-datas")
    Call<ResponseKPI<String>> traceKPI3(@Header("service_token") String serviceToken, @Body KpiData kpiData);

    // request/type/service/client_id
    @FormUrlEncoded
    @POST("api/kpi/v2/get-token")
    Call<ResponseKPI<SessionObj>> getTokenV2(@Field("request") String request, @Field("type") String type, @Field("service") String service, @Field("client_id") String clientID);

    ///api log data
    // sessionId/ data
    @FormUrlEncoded
    @POST("api/kpi/v2/log-data")
    Call<ResponseKPI<String>> logDataV2(@Field("sessionId") String sessionId, @Field("data") String data);

}
