package api;

import com.ixtarel.sdk.entities.ClaimForm;
import com.ixtarel.sdk.entities.ClaimResponse;
import com.ixtarel.sdk.entities.ExternalIpResponse;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The SDK's server calls. Paths are relative to the API base address; the IP service and the
 * panelist endpoint are called by full address.
 */
public interface IxtarelApi {

    @GET
    Call<ExternalIpResponse> fetchExternalIp(@Url String url);

    /**
     * The key and secret travel as query parameters. Retrofit leaves a null query value out, so
     * unset filter, category or origin are simply not sent.
     */
    @GET("offers")
    Call<IxtarelOffer[]> getOffers(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                   @Query("sub_id") String subId, @Query("filter") String filter,
                                   @Query("category") String category, @Query("ip") String ip,
                                   @Query("platform") String platform, @Query("og") String origin);

    /**
     * Clicks, claims and pending claims all take the same three credentials.
     */
    @GET("clicks")
    Call<IxtarelClick[]> getClicks(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                   @Query("sub_id") String subId);

    @GET("claims")
    Call<IxtarelClaim[]> getClaims(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                   @Query("sub_id") String subId);

    @GET("claims/pending")
    Call<IxtarelPendingClaim[]> getPendingClaims(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                                 @Query("sub_id") String subId);

    /**
     * The same path as getClaims but POST; the form is sent as the body, encoded by the Retrofit
     * instance's converter.
     */
    @POST("claims")
    Call<ClaimResponse> sendClaim(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                  @Query("sub_id") String subId, @Body ClaimForm form);

    @GET("surveys/providers")
    Call<IxtarelSurveysProvider[]> getSurveysProviders(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret);

    /**
     * Both survey calls share a path and differ only in sending postal_code or provider. mobile is
     * sent as "true" or "false".
     */
    @GET("surveys")
    Call<IxtarelSurvey[]> getSurveys(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                     @Query("postal_code") String postalCode, @Query("sub_id") String subId,
                                     @Query("ip") String ip, @Query("mobile") boolean mobile, @Query("og") String origin);

    @GET("surveys")
    Call<IxtarelSurvey[]> getSurveysByProvider(@Query("api_key") String apiKey, @Query("api_secret") String apiSecret,
                                               @Query("provider") String provider, @Query("sub_id") String subId,
                                               @Query("ip") String ip, @Query("mobile") boolean mobile, @Query("og") String origin);

    /** The panelist endpoint answers with a JSON string: "OK" or an error text. */
    @FormUrlEncoded
    @POST
    Call<String> sendSurveyProfileAnswers(@Url String url, @FieldMap Map<String, String> answers);
}
