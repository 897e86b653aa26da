/*
 * Declares the Retrofit service contract for the app's backend, plus three order calls on
 * v2/checkout/orders paths that use PayPal model types. Retrofit turns the interface into a
 * working client at runtime. Each method returns a Call that sends nothing until the caller
 * executes or enqueues it. The response body is then converted into the declared model or into a
 * raw Gson JsonObject. Auth tokens, the Currency header and the language path segment are passed
 * in on every call; nothing is stored between calls. Many overloads share one path, such as
 * api/profile/complete, and differ only in which form fields they put in the body.
 */
package com.bravonia.halapro.interfaces;

import com.bravonia.halapro.Model.CaptureOrder;
import com.bravonia.halapro.Model.CaptureResponse;
import com.bravonia.halapro.Model.InviteStudentModel;
import com.bravonia.halapro.Model.OrderPaypalRequest;
import com.bravonia.halapro.Model.PayPalOrderResponse;
import com.bravonia.halapro.Model.RetrofitResponse.AboutRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ChatRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ChatsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.CountryRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.CourseListResponse;
import com.bravonia.halapro.Model.RetrofitResponse.CourseSpecializationListResponse;
import com.bravonia.halapro.Model.RetrofitResponse.DaysRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.FinancialProcessesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.GetCodeRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.GetQualificationResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ImageUploadRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.MessagesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.MostSearchedResponse;
import com.bravonia.halapro.Model.RetrofitResponse.NotificationsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsResponse;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineSearchResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ProfileRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.PromoCodeRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.RegisterRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SendMessageRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SocialMediaLoginResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SpecialitiesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialitiesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialityResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SubjectsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TeacherFavouriteRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TermsAndConditionsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainerRatingsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainersFragmentRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestsFragmentRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarParticipantRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarSpecialitiesResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HalaProAPI {

    @Headers({"Accept:application/json"})
    @Multipart
    @POST("api/file-upload")
    Call<ImageUploadRetrofitResponse> PostFile(@Part MultipartBody.Part file);

    /**
     * Same request shape as PostFile and the same response type; only the path differs. The caller
     * decides which endpoint a given part goes to.
     */
    @Headers({"Accept:application/json"})
    @Multipart
    @POST("api/image-upload")
    Call<ImageUploadRetrofitResponse> PostImage(@Part MultipartBody.Part file);

    /**
     * The type string is URL-encoded into the last path segment, for example "terms" gives
     * api/complete-text/policy/terms. No headers or token are sent.
     */
    @GET("api/complete-text/policy/{type}")
    Call<TermsAndConditionsRetrofitResponse> GetCompleteProfileTermsAndConditions(@Path("type") String type);


    /**
     * The eight values are sent as url-encoded form fields, and the int values become decimal
     * text, for example nationalityId 12 is sent as "12". The password and its confirmation are
     * sent as two separate fields; nothing here checks that they match. No token is needed, since
     * this call creates the account.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST ("api/register")
    @FormUrlEncoded
    Call<RegisterRetrofitResponse> AddPerson(@Field("mobile") String mobile,
                                             @Field("nationality_id") int nationalityId,
                                             @Field("last_name") String lastName,
                                             @Field("first_name") String firstName,
                                             @Field("password_confirmation") String passwordConfirmation,
                                             @Field("type") int type,
                                             @Field("password") String password,
                                             @Field("email") String email);


    /**
     * No Authorization header is sent; the credentials and the device token travel in the form
     * body. The result shares LoginRetrofitResponse with most profile calls, so one parser handles
     * both login and profile updates.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST ("api/login")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> Login(@Field("device_token") String deviceToken,
                                      @Field("password") String password,
                                      @Field("username") String username,
                                      @Field("type") int type);

    /**
     * This GET has no body, so the declared Content-Type goes out as a plain request header. The
     * token string is sent exactly as given, and Retrofit adds no scheme prefix to it.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/profile/user")
    Call<LoginRetrofitResponse> GetCurrentUser(@Header("Authorization") String token,
                                               @Header("Currency") String currency);

    /**
     * Returns only the unread notifications for the token's user. MarkNotificationsRead uses the
     * same response type, so the two results can be handled the same way.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/profile/notifications/un-read")
    Call<NotificationsRetrofitResponse> GetNotificationsUnRead(@Header("Authorization") String token,
                                                               @Header("Currency") String currency);


    /**
     * Both values become path segments, so lang "en" and id 3 give en/api/cities/3. The result
     * reuses CountryRetrofitResponse, the same type GetCountries returns.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("{lang}/api/cities/{id}")
    Call<CountryRetrofitResponse> GetCities(@Path("id") int id,
                                            @Path("lang") String lang);


    /**
     * This overload posts name, gender, birth date and description to the shared profile-complete
     * path. The int gender is sent as its decimal text. Java picks this overload over the next one
     * by the count and types of the arguments.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> UpdatePersonalData(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("first_name") String first_name,
                                                   @Field("last_name") String last_name,
                                                   @Field("gender") int gender,
                                                   @Field("birth_date") String birthDate,
                                                   @Field("description") String description);

    /**
     * Posts names, contact details, the mobile-verified flag and nationality to the same path as
     * the overload above. Only the fields declared here appear in the form body, so no gender or
     * birth date is sent.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> UpdatePersonalData(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("first_name") String first_name,
                                                   @Field("last_name") String last_name,
                                                   @Field("email") String email,
                                                   @Field("mobile") String mobile,
                                                   @Field("is_mobile_verified") int is_Mobile_verified,
                                                   @Field("nationality_id") int nationality_id);


    /**
     * The narrowest account overload: it sends only email, mobile and nationality_id. No password
     * field is included, so no password can change through this call.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AccountSettings(@Header("Authorization") String token,@Header("Currency") String currency,
                                                   @Field("email") String email,
                                                   @Field("mobile") String mobile,
                                                   @Field("nationality_id") int nationality_id);

    /**
     * Adds a bare password field to the email, mobile and nationality_id fields. There is no
     * confirmation or old password, unlike the eight-argument overload below.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AccountSettings(@Header("Authorization") String token,@Header("Currency") String currency,
                                                @Field("password") String password,
                                                @Field("email") String email,
                                                @Field("mobile") String mobile,
                                                @Field("nationality_id") int nationality_id);

    /**
     * Sends old_password, the new password and its confirmation together with the contact fields.
     * The int passed as nationality_id is sent under the form key country_id, not nationality_id
     * as in the two overloads above.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AccountSettings(@Header("Authorization") String token,@Header("Currency") String currency,
                                                @Field("old_password") String old_password,
                                                @Field("password") String password,
                                                @Field("password_confirmation") String password_confirmation,
                                                @Field("email") String email,
                                                @Field("mobile") String mobile,
                                                @Field("country_id") int nationality_id);


    /**
     * Posts country, city and address to the shared profile-complete path, without the completion
     * flag.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> EditPlaceSettings(@Header("Authorization") String token,
                                            @Header("Currency") String currency,
                                            @Field("country_id") int country_id,
                                            @Field("city_id") int city_id,
                                            @Field("address") String address);

    /**
     * Same as the overload above, plus is_profile_completed. A caller uses it to save the location
     * and set the flag in one request.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> EditPlaceSettings(@Header("Authorization") String token,
                                                  @Header("Currency") String currency,
                                                  @Field("country_id") int country_id,
                                                  @Field("city_id") int city_id,
                                                  @Field("address") String address,
                                                  @Field("is_profile_completed") int is_profile_completed);


    /**
     * Sends locale and device_token together in one form post to the shared profile path.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> ChangeLanguage(@Header("Authorization") String token,@Header("Currency") String currency,
                                                @Field("locale") String locale,
                                                @Field("device_token") String device_token);


    /**
     * Retrofit has no form encoding for JSONArray. Unless a registered converter says otherwise,
     * it sends the array's toString(), which is its JSON text, as a single days field, for example
     * [1,3].
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AddDays(@Header("Authorization") String token,
                                            @Header("Currency") String currency,
                                            @Field("days") JSONArray days);


    /**
     * The whole JSONArray goes as one sub_specialties field holding its JSON text, not as repeated
     * form keys.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AddSpecialization(@Header("Authorization") String token,
                                        @Header("Currency") String currency,
                                        @Field("sub_specialties") JSONArray sub_specialties);


    /**
     * Same as the overload above, with is_profile_completed added so one request can save
     * specialties and set the completion flag.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AddSpecialization(@Header("Authorization") String token,
                                                  @Header("Currency") String currency,
                                                  @Field("sub_specialties") JSONArray sub_specialties,
                                                  @Field("is_profile_completed") int is_profile_completed);

    /**
     * The two double prices are sent through their string form, so 50 becomes "50.0".
     * training_type goes as the JSON text of the array.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> AddTrainingSettings(@Header("Authorization") String token,
                                                  @Header("Currency") String currency,
                                                  @Field("training_type") JSONArray training_type,
                                                  @Field("online_price") double online_price,
                                                  @Field("interview_price") double interview_price);

    /**
     * Public lookup with no token: the lang segment alone picks the path, so "ar" gives
     * ar/api/days.
     */
    @GET("{lang}/api/days")
    Call<DaysRetrofitResponse> GetDays(@Path("lang") String lang);

    /**
     * Sends only the Currency header, so no token is needed. lang goes into the path.
     */
    @GET("{lang}/api/specialities")
    Call<SpecialitiesRetrofitResponse> GetSpecialities(@Header("Currency") String currency,
                                                       @Path("lang") String lang);

    /**
     * This takes a token and Currency but no lang, and returns SubjectsRetrofitResponse. It should
     * not be confused with GetSubSpecialities below, which uses a language-prefixed path and a
     * different model.
     */
    @GET("api/sub-specialities")
    Call<SubjectsRetrofitResponse> GetSubSpecialties(@Header("Authorization") String token,
                                                     @Header("Currency") String currency);

    /**
     * A public, language-prefixed lookup with no headers. It returns SubSpecialityResponse rather
     * than the SubjectsRetrofitResponse of the token-based call above.
     */
    @GET("{lang}/api/sub-specialities")
    Call<SubSpecialityResponse> GetSubSpecialities(@Path("lang") String lang);

    /**
     * page is a primitive int, so it is always sent; page 1 gives api/students/search?page=1. The
     * student list is parsed into the same TrainersFragmentRetrofitResponse that the trainer
     * search uses.
     */
    @GET("api/students/search")
    Call<TrainersFragmentRetrofitResponse> GetStudents(@Header("Currency") String currency,
                                                       @Query("page") int page);

    /**
     * Unfiltered trainer search, one page per call, with only the Currency header and no token.
     */
    @GET("api/teachers/search")
    Call<TrainersFragmentRetrofitResponse> GetTrainers(@Header("Currency") String currency,
                                                       @Query("page") int page);

    /**
     * Same parameters as GetTrainers but a different path (searchwithfav), with no user_id.
     * Compare GetTrainersWithSearchNew, which adds one.
     */
    @GET("api/teachers/searchwithfav")
    Call<TrainersFragmentRetrofitResponse> GetTrainersNew(@Header("Currency") String currency,
                                                          @Query("page") int page);

    /**
     * Every filter is a boxed type, so a null filter is dropped from the query string. For
     * example, page 2 with country 5 and everything else null yields
     * api/teachers/search?page=2&country=5. The three JSONArray filters are sent as their JSON
     * text. price_range is passed through as the caller formats it.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/teachers/search")
    Call<TrainersFragmentRetrofitResponse> GetTrainersWithSearch(@Header("Currency") String currency,
                                                                 @Query("page") Integer page,
                                                                 @Query("teacher") String teacher,
                                                                 @Query("country") Integer country,
                                                                 @Query("city_id") Integer city_id,
                                                                 @Query("specialities") Integer specialities,
                                                                 @Query("sub_specialty") Integer sub_specialty,
                                                                 @Query("gender") JSONArray gender,
                                                                 @Query("type") JSONArray type,
                                                                 @Query("days") JSONArray days,
                                                                 @Query("price_range") String price_range);

    /**
     * Same filters as GetTrainersWithSearch, plus user_id, on the searchwithfav path. A null
     * user_id is left out like every other null filter.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/teachers/searchwithfav")
    Call<TrainersFragmentRetrofitResponse> GetTrainersWithSearchNew(@Header("Currency") String currency,
                                                                    @Query("user_id") Integer user_id,
                                                                 @Query("page") Integer page,
                                                                 @Query("teacher") String teacher,
                                                                 @Query("country") Integer country,
                                                                 @Query("city_id") Integer city_id,
                                                                 @Query("specialities") Integer specialities,
                                                                 @Query("sub_specialty") Integer sub_specialty,
                                                                 @Query("gender") JSONArray gender,
                                                                 @Query("type") JSONArray type,
                                                                 @Query("days") JSONArray days,
                                                                 @Query("price_range") String price_range);

    /**
     * Reuses the query key teacher for the name filter and returns the trainer response type. It
     * has no type, days or price_range filters. Null filters are omitted as in the trainer search.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/students/search")
    Call<TrainersFragmentRetrofitResponse> GetStudentsWithSearch(@Header("Currency") String currency,
                                                                 @Query("page") Integer page,
                                                                 @Query("teacher") String teacher,
                                                                 @Query("country") Integer country,
                                                                 @Query("city_id") Integer city_id,
                                                                 @Query("specialities") Integer specialities,
                                                                 @Query("sub_specialty") Integer sub_specialty,
                                                                 @Query("gender") JSONArray gender);

    /**
     * Shares its path with GetWebinarSpecialities below but sends Currency instead of
     * Authorization and parses into SpecialitiesRetrofitResponse. idUser fills the {id} segment.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("{lang}/api/user/specialities/{id}")
    Call<SpecialitiesRetrofitResponse> GetUserSpecialities(@Header("Currency") String currency,
                                                           @Path("lang") String lang,
                                                           @Path("id") int idUser);
    /**
     * idTeacher goes into the middle of the path, so 7 gives api/user/7/sub-specialities. No lang
     * segment is used, unlike the specialities lookups around it.
     */
    @GET("api/user/{id_teacher}/sub-specialities")
    Call<SubSpecialitiesRetrofitResponse> GetSubSpecialtiesWithTeacher(@Header("Authorization") String token,
                                                                       @Header("Currency") String currency,
                                                                       @Path("id_teacher") int idTeacher);

    /**
     * Same URL template as GetUserSpecialities but with a token header and a webinar-oriented
     * model. Which one a caller picks decides how the same response JSON is parsed.
     */
    @GET("{lang}/api/user/specialities/{id}")
    Call<WebinarSpecialitiesResponse> GetWebinarSpecialities(@Header("Authorization") String token,
            @Path("lang") String lang,
            @Path("id") int idUser);

    /**
     * This and both ForgetPassword overloads post to api/code/send. They differ in the fields they
     * send: this one sends type and user_id. The meaning of type is left to the caller's string.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/code/send")
    Call<GetCodeRetrofitResponse> SendActivateCode(@Field("type")String type,
                                                   @Field("user_id") int user_id);

    /**
     * The code is an int and is URL-encoded into the path. It is a GET, so nothing goes in a body.
     */
    @Headers("Accept:application/json")
    @GET("api/activate/{code}")
    Call<GetCodeRetrofitResponse> ActivateForgetCode(@Path("code") int code);

    /**
     * The email variant of the code request; it carries no user_id, so no signed-in user is
     * needed.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/code/send")
    Call<GetCodeRetrofitResponse> ForgetPassword(@Field("type")String type,
                                                   @Field("email") String email);

    /**
     * The mobile variant: country_id and mobile are sent together. Java tells it apart from the
     * email overload by the extra int argument.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/code/send")
    Call<GetCodeRetrofitResponse> ForgetPassword(@Field("type")String type,
                                                 @Field("country_id") int country_id,
                                                 @Field("mobile") String mobile);


    /**
     * The code from the earlier code request goes in the path, and the new password and its
     * confirmation go in the form body. No Authorization header is sent, so the code alone stands
     * in for sign-in here.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/change-password/{code}")
    Call<GetCodeRetrofitResponse> ChangePasswordWithCode(@Path("code") int code,
                                                         @Field("password") String password,
                                                         @Field("password_confirmation") String password_confirmation);


    /**
     * The smallest profile-complete post: it carries only the completion flag, so no other profile
     * field is included in the body.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/profile/complete")
    Call<LoginRetrofitResponse> ProfileCompleted(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("is_profile_completed") int is_profile_completed);


    /**
     * A dedicated change-password path, separate from the AccountSettings overload that also sends
     * old_password to profile/complete. Each result is still parsed as LoginRetrofitResponse.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/profile/change-password")
    Call<LoginRetrofitResponse> ChangePassword(@Header("Authorization") String token,
                                               @Header("Currency") String currency,
                                               @Field("old_password") String oldPassword,
                                               @Field("password") String newPassword,
                                               @Field("password_confirmation") String passwordConfirmation);

    /**
     * A paged history with a primitive page, so a page number is always sent. Unlike the form
     * posts, no Accept header is declared here.
     */
    @GET("api/profile/financial-processes")
    Call<FinancialProcessesRetrofitResponse> GetFinancialProcessesByPagination(@Header("Authorization") String token,
                                                                               @Header("Currency") String currency,
                                                                               @Query("page") int page);

    /**
     * value is a double sent in its string form, so 25.5 goes as "25.5". transaction_id is a
     * caller-supplied string passed through unchanged.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/profile/add-balance")
    Call<RegisterRetrofitResponse> AddBalance(@Header("Authorization") String token,
                                              @Header("Currency") String currency,
                                              @Field("value") double value,
                                              @Field("transaction_id") String transaction_id);
    /**
     * Sends the email and amount for a withdrawal. The result reuses RegisterRetrofitResponse, the
     * same type as AddBalance and PayDues.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/profile/withdraw-balance")
    Call<RegisterRetrofitResponse> WithdrawBalance(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("email") String email,
                                                   @Field("value") double value);


    /**
     * Sends only the amount. The token and Currency headers identify the user and the unit.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/profile/cash/pay")
    Call<RegisterRetrofitResponse> PayDues(@Header("Authorization") String token,
                                           @Header("Currency") String currency,
                                           @Field("value") double value);

    /**
     * A paged chat list. The page is always sent because it is a primitive int.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/chat/all")
    Call<ChatsRetrofitResponse> GetChats(@Header("Authorization") String token,
                                         @Header("Currency") String currency,
                                         @Query("page") int page);

    /**
     * Both type and receiver id are path segments, so type 1 and receiver 42 give
     * api/chat/get/1/42. A GET here fetches the chat for that pair.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/chat/get/{type}/{id_receiver}")
    Call<ChatRetrofitResponse> GetChat(@Header("Authorization") String token,
                                       @Header("Currency") String currency,
                                       @Path("type") int type,
                                       @Path("id_receiver") int id_receiver);

    /**
     * id_chat is a String path value, unlike most ids here. skip is an offset rather than a page
     * number, so a caller adds the count of messages it already holds, for example 0, then 20.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/chat/messages/{id_chat}")
    Call<MessagesRetrofitResponse> GetMessages(@Header("Authorization") String token,
                                               @Header("Currency") String currency,
                                               @Path("id_chat") String id_chat,
                                               @Query("skip") int skip);

    /**
     * type and id_chat shape the URL, while is_file and message go in the form body. is_file is a
     * plain int whose meaning the caller sets.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/chat/send/{type}/{id_chat}")
    Call<SendMessageRetrofitResponse> SendMessage(@Header("Authorization") String token,
                                                  @Header("Currency") String currency,
                                                  @Path("type") int type,
                                                  @Path("id_chat") String id_chat,
                                                  @Field("is_file") int is_file,
                                                  @Field("message") String message);

    /**
     * The teacher id is in the path, and the rating text and int value are in the form body. The
     * result reuses the training-request response type.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/rating/teacher/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> TeacherRating(@Header("Authorization") String token,
                                                                 @Header("Currency") String currency,
                                                                 @Path("id") int id,
                                                                 @Field("text") String text,
                                                                 @Field("value") int value);

    /**
     * Ratings for the user id in the path, one page per call.
     */
    @GET("api/profile/ratings/{id}")
    Call<TrainerRatingsRetrofitResponse> GetTrainerRatings(@Header("Authorization") String token,
                                                           @Header("Currency") String currency,
                                                           @Path("id") int id,
                                                           @Query("page") int page);

    /**
     * A paged list of all notifications. Compare GetNotificationsUnRead, which takes no page.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/profile/notifications")
    Call<NotificationsRetrofitResponse> GetNotifications(@Header("Authorization") String token,
                                                         @Header("Currency") String currency,
                                                         @Query("page") int page);

    /**
     * This is a GET, but it marks every notification read. Because it is a GET, any client or
     * layer that repeats GETs freely repeats this too.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/profile/notifications/mark/read")
    Call<NotificationsRetrofitResponse> MarkNotificationsRead(@Header("Authorization") String token,
                                                         @Header("Currency") String currency);

    /**
     * Marks one notification, with its String id in the path. It is parsed as
     * LoginRetrofitResponse rather than the notifications type used by the bulk call.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("api/profile/notifications/mark/read/{idNotification}")
    Call<LoginRetrofitResponse> MarkNotificationRead(@Header("Authorization") String token,
                                                         @Header("Currency") String currency,
                                                         @Path("idNotification") String idNotification);

    /**
     * A POST with no declared body; Retrofit sends an empty request body. Only the current token
     * is sent.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/logout")
    Call<LoginRetrofitResponse> Logout(@Header("Authorization") String curentToken);

    @Headers("Accept:application/json")
    @POST("api/token/refresh")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> RefreshToken(
            @Field("refresh_token") String refreshToken);

    /**
     * Eleven form fields go to the teacher in the path. days and files_array are sent as JSON
     * text, and hour_no and total as decimal text, so 1.5 hours gives "1.5". total is sent as the
     * caller computed it; nothing here derives it.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/create/{idTeacher}")
    @FormUrlEncoded
    Call<TrainingRequestsFragmentRetrofitResponse> SendTrainingRequest(@Header("Authorization") String token,
                                                                       @Header("Currency") String currency,
                                                                       @Path("idTeacher") int idTeacher,
                                                                       @Field("student_id") int student_id,
                                                                       @Field("note") String note,
                                                                       @Field("days") JSONArray days,
                                                                       @Field("start_date") String start_date,
                                                                       @Field("start_time") String start_time,
                                                                       @Field("hour_no") double hour_no,
                                                                       @Field("type") int type,
                                                                       @Field("sub_id") int sub_id,
                                                                       @Field("total") double total,
                                                                       @Field("files_array") JSONArray files_array,
                                                                       @Field("payment_method") String payment_method);

    /**
     * The same request as the overload above with coupon_code added. A null coupon_code is
     * omitted, so it then produces the same body as the eleven-field overload.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/create/{idTeacher}")
    @FormUrlEncoded
    Call<TrainingRequestsFragmentRetrofitResponse> SendTrainingRequest(@Header("Authorization") String token,
                                                                       @Header("Currency") String currency,
                                                                       @Path("idTeacher") int idTeacher,
                                                                       @Field("student_id") int student_id,
                                                                       @Field("note") String note,
                                                                       @Field("days") JSONArray days,
                                                                       @Field("start_date") String start_date,
                                                                       @Field("start_time") String start_time,
                                                                       @Field("hour_no") double hour_no,
                                                                       @Field("type") int type,
                                                                       @Field("sub_id") int sub_id,
                                                                       @Field("total") double total,
                                                                       @Field("files_array") JSONArray files_array,
                                                                       @Field("payment_method") String payment_method,
                                                                       @Field("coupon_code") String coupon_code);

    /**
     * The request id goes in the path, and the POST carries an empty body. This and the next five
     * calls share one shape: path api/request/{action}/{role}/{id}.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/accept/student/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> AcceptRequestByStudent(@Header("Authorization") String token,
                                                                               @Header("Currency") String currency,
                                                                               @Path("id") int id);
    /**
     * The student-side reject. Same shape as the accept call above, with reject in the path.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/reject/student/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> RejectRequestByStudent(@Header("Authorization") String token,
                                                                               @Header("Currency") String currency,
                                                                               @Path("id") int id);


    /**
     * The student-side confirm. The request id in the path is the only input besides the headers.
     */
    @Headers({"Accept:applicatin/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/confirm/student/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> ConfirmRequestByStudent(@Header("Authorization") String token,
                                                                           @Header("Currency") String currency,
                                                                           @Path("id") int id);

    /**
     * The teacher-side accept, the mirror of AcceptRequestByStudent with teacher in the path.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/accept/teacher/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> AcceptRequestByTeacher(@Header("Authorization") String token,
                                                                          @Header("Currency") String currency,
                                                                          @Path("id") int id);

    /**
     * The teacher-side confirm. Same empty-body POST shape as the other request actions.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/confirm/teacher/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> ConfirmRequestByTeacher(@Header("Authorization") String token,
                                                                           @Header("Currency") String currency,
                                                                           @Path("id") int id);

    /**
     * The teacher-side reject, the last of the six accept, confirm and reject endpoints.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @POST("api/request/reject/teacher/{id}")
    Call<TrainingRequestsFragmentRetrofitResponse> RejectRequestByTeacher(@Header("Authorization") String token,
                                                                          @Header("Currency") String currency,
                                                                          @Path("id") int id);


    /**
     * A paged list with no status filter. The overload below adds one.
     */
    @GET("api/request/all")
    Call<TrainingRequestsRetrofitResponse> GetTrainingRequests (@Header("Authorization") String token,
                                                                @Header("Currency") String currency,
                                                               @Query("page") int page);

    /**
     * Looks up the chat tied to a training request by its id. It is parsed into the same
     * ChatRetrofitResponse as GetChat.
     */
    @Headers({"Accept:application/json","Content-Type:application/x-www-form-urlencoded"})
    @GET("api/chat/request/{id_training_request}")
    Call<ChatRetrofitResponse> GetTrainingChat (@Header("Authorization") String token,
                                                               @Header("Currency") String currency,
                                                               @Path("id_training_request") int id_training_request);

    /**
     * Both lang and the user id are path segments, so "en" and 9 give en/api/profile/data/9. The
     * token and Currency headers are sent along with them.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @GET("{lang}/api/profile/data/{id}")
    Call<ProfileRetrofitResponse> GetUser(@Header("Authorization") String token,@Header("Currency") String currency,
                                          @Path("lang") String lang,
                                          @Path("id") int user_id
    );

    /**
     * Fetches one training request by id into the single-request model, not the paged list type.
     */
    @GET("api/request/find/{id}")
    Call<TrainingRequestRetrofitResponse> GetTrainingRequest (@Header("Authorization") String token,
                                                                @Header("Currency") String currency,
                                                                @Path("id") int id);

    /**
     * Adds a status query to the paged list. A null status is dropped, giving the same URL as the
     * overload without it.
     */
    @GET("api/request/all")
    Call<TrainingRequestsRetrofitResponse> GetTrainingRequests(@Header("Authorization") String token,
                                                               @Header("Currency") String currency,
                                                               @Query("page") int page,
                                                               @Query("status") String status);

    /**
     * No Currency header is sent. favorite_id, user_id and the string type go as form fields.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("api/profile/add/teacherFavourite")
    Call<TeacherFavouriteRetrofitResponse> AddTeacherFavourite(@Header("Authorization") String token,
                                                               @Field("favorite_id") int favourite_id,
                                                               @Field("user_id") int user_id,
                                                               @Field("type") String type);

    /**
     * Removal uses a language-prefixed path outside the profile route used for adding. The
     * parameters are matched to keys by annotation name, so their order does not matter.
     */
    @FormUrlEncoded
    @POST("{lang}/api/mobile/deleteTeacherfav")
    Call<TeacherFavouriteRetrofitResponse> RemoveTeacherFavourite(@Header("Authorization") String token,
                                                               @Path("lang") String lang,
                                                               @Field("user_id") int user_id,
                                                               @Field("favorite_id") int favourite_id);

    /**
     * The token and lang variant of webinar search. The search text is a form field, not a query
     * parameter.
     */
    @FormUrlEncoded
    @POST("{lang}/api/search_webinar")
    Call<WebinarUpComingListResponse> GetSearchResultWebinar(@Header("Authorization") String token,@Path("lang") String lang,@Field("search_text") String SearchKey);

    /**
     * Same path and field as the call above with no Authorization header. Passing a null token to
     * the call above would produce the same request, since a null header is omitted.
     */
    @FormUrlEncoded
    @POST("{lang}/api/search_webinar")
    Call<WebinarUpComingListResponse> GetSearchResultWebinarVistor(@Path("lang") String lang,@Field("search_text") String SearchKey);


    /**
     * Public and language-only, with no token or user id.
     */
    @GET("{lang}/api/webinar_all_list")
    Call<WebinarUpComingListResponse> GetWebinarList(@Path("lang") String lang);


    /**
     * user_id is a String query value, so a null id is dropped from the URL.
     */
    @GET("{lang}/api/mobile/webinar_upcomming_list")
    Call<WebinarUpComingListResponse> GetWebinarUpComingList(@Header("Authorization") String token,@Path("lang") String lang,@Query("user_id") String user_id);

    /**
     * No id is sent, so the result depends on the user behind the token. It reuses the webinar
     * specialities model.
     */
    @GET("{lang}/api/profile/user/specialities")
    Call<WebinarSpecialitiesResponse> GetOnlineSpecialities(@Header("Authorization") String token,@Path("lang") String lang);

    /**
     * Same parameter shape as the upcoming list, against the suggested-list path.
     */
    @GET("{lang}/api/mobile/getWebinar_suggested_List")
    Call<WebinarUpComingListResponse> GetWebinarSuggestionList(@Header("Authorization") String token,@Path("lang") String lang,@Query("user_id") String user_id);

    /**
     * is_public is boxed, so passing null leaves the field out and the form body carries no
     * fields.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> ViewProfile(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("is_public") Integer is_public);



    /**
     * Posts a single photo string to the shared profile-complete path.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/profile/complete")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> UpdatePersonalImageName(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                    @Field("photo") String photo);

    /**
     * No token or headers beyond the form ones. The four contact fields go in the body as given.
     */
    @Headers({"Accept:application/json", "Content-Type:application/x-www-form-urlencoded"})
    @POST("api/contact")
    @FormUrlEncoded
    Call<LoginRetrofitResponse> CallUs(@Field("name") String name,
                                       @Field("email") String email,
                                       @Field("subject") String subject,
                                       @Field("text") String text);

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("api/page/about")
    Call<AboutRetrofitResponse> GetAbout();

    @POST("api/code/check")
    @Headers("Accept:application/json")
    @FormUrlEncoded
    Call<PromoCodeRetrofitResponse> CheckPromoCode(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("code") String promo_code);

    /**
     * Adds teacher_id and hour_no to the code check. Here hour_no is an int, while
     * SendTrainingRequest sends hour_no as a double, so fractional hours cannot pass through this
     * overload.
     */
    @POST("api/code/check")
    @Headers("Accept:application/json")
    @FormUrlEncoded
    Call<PromoCodeRetrofitResponse> CheckPromoCode(@Header("Authorization") String token,
                                                   @Header("Currency") String currency,
                                                   @Field("code") String promo_code,
                                                   @Field("teacher_id") int teacher_id,
                                                   @Field("hour_no") int hour_no);


    /**
     * All nine values are strings. The form keys are name_first and last_name, so renaming one
     * here changes what the server receives. lang goes in the path.
     */
    @FormUrlEncoded
    @POST("{lang}/api/social_media_signin")
    Call<SocialMediaLoginResponse> SocialMediaLogin(@Path("lang") String lang,
                                                    @Field("image") String image,
                                                    @Field("email") String email,
                                                    @Field("device_token") String deviceToken,
                                                    @Field("type") String type,
                                                    @Field("social_media_id") String id,
                                                    @Field("name_first") String firstName,
                                                    @Field("last_name") String lastName,
                                                    @Field("social_media_type") String socialMediaType);

    /**
     * page_limit caps how many results come back and is always sent, since it is a primitive int.
     */
    @GET("{lang}/api/sugations")
    Call<SuggestionRetrofitResponse> GetSuggestion(@Header("Authorization") String token ,@Path("lang") String lang,
                                                   @Query("page_limit") int page_limit);


    /**
     * Same token, lang and page_limit shape as GetSuggestion, against the most-searched
     * specialities path.
     */
    @GET("{lang}/api/mobile/speciality_most_searched")
    Call<MostSearchedResponse> GetSpecialityMostSearched(@Header("Authorization") String token ,@Path("lang") String lang,
                                                         @Query("page_limit") int page_limit);
    // Complete Qualification
    @GET("{lang}/api/mobile/academic_qualifications")
    Call<GetQualificationResponse> GetAcademic_Qualifications(@Header("Authorization") String token,
                                                               @Path("lang") String lang);

    //speciality Ids
    @GET("{lang}/api/speciality_main")
    Call<WebinarSpecialitiesResponse> GetOnlineSpecialitiesWithoutSub(@Path("lang") String lang);


    /**
     * A public, language-prefixed list. The result type is the same one GetCities returns.
     */
    @GET("{lang}/api/countries")
    @Headers("Accept:application/json")
    Call<CountryRetrofitResponse> GetCountries(@Path("lang") String lang);

    // add webinar
   @POST("{lang}/api/mobile/add_webinar")
   @FormUrlEncoded
   Call<JsonObject> GetAddWebinar(@Header("Authorization") String token,
                                             @Path("lang") String lang,
                                             @Field("created_by") String created_by,
                                             @Field("name") String name,
                                             @Field("description") String description,
                                             @Field("category_id") String category_id,
                                             @Field("sub_category_id") String sub_category_id,
                                             @Field("price") String price,
                                             @Field("start_date") String start_date,
                                             @Field("start_time") String start_time,
                                             @Field("currency") String currency,
                                             @Field("status") String status);

    @POST("{lang}/api/profile/complete")
    @Multipart
    Call<JsonObject> GetAddQualaification(@Header("Authorization") String token,
                                          @Path("lang") String lang,
                                          @Part("qualifications") RequestBody qualifications,
                                          @Part("experiences") RequestBody experiences,
                                          @Part("exp_des") RequestBody exp_des,
                                          @Part("video") RequestBody video,
                                          @Part MultipartBody.Part file);

    /**
     * The same path as the multipart call above with the same four keys, sent url-encoded with no
     * file part.
     */
    @POST("{lang}/api/profile/complete")
    @FormUrlEncoded
    Call<JsonObject> GetAddQualaificationNew(@Header("Authorization") String token,
                                          @Path("lang") String lang,
                                          @Field("qualifications") String qualifications,
                                          @Field("experiences") String experiences,
                                          @Field("exp_des") String exp_des,
                                          @Field("video") String video);


    /**
     * The webinar id goes as the webi_id query value, and a token is sent.
     */
    @GET("{lang}/api/mobile/Webinar_attende")
    Call<WebinarParticipantRetrofitResponse> GetWebinarParticipantList(@Header("Authorization") String token,
                                                                       @Path("lang") String lang,@Query("webi_id") String  webi_id
                                                                      );

    /**
     * The visitor variant of the participant list. It still takes a token header, which is omitted
     * when null.
     */
    @GET("{lang}/api/mobile/Webinar_attende_non")
    Call<WebinarParticipantRetrofitResponse> GetWebinarParticipantVisitorList(@Header("Authorization") String token,
                                                                             @Path("lang") String lang,@Query("webi_id") String  webi_id
    );

   //Fav
    @POST("{lang}/api/mobile/add_fav")
    @FormUrlEncoded
    Call<JsonObject> AddoToFavourite(@Header("Authorization") String token,
                                           @Path("lang") String lang,
                                           @Field("user_id") String user_id,
                                           @Field("fav_webi_id") String fav_webi_id);

    // Remove
    @POST("{lang}/api/mobile/del_fav")
    @FormUrlEncoded
    Call<JsonObject> RemoveFromFavourite(@Header("Authorization") String token,
                                          @Path("lang") String lang,
                                          @Field("user_id") String user_id,
                                          @Field("favorite_id") String favorite_id);

    /**
     * A POST whose only form field is user_id. It returns the search-result webinar model rather
     * than the upcoming-list one.
     */
    @POST("{lang}/api/mobile/get_webinar_by_tutorid")
    @FormUrlEncoded
    Call<SearchResultWebinarResponse> GetWebinarListByTutorId(@Header("Authorization") String token,
                                                 @Path("lang") String lang,
                                                 @Field("user_id") String user_id);

    /**
     * No lang prefix and no Currency. Both ids are ints sent as form fields, and the reply is a
     * raw JsonObject, so callers read its keys by name.
     */
    @POST("api/join_bigblue_btn")
    @FormUrlEncoded
    Call<JsonObject> GetJoinBtn(@Header("Authorization") String token,
                                @Field("request_id") int request_id,
                                @Field("user_id") int user_id);

    /**
     * Same JsonObject reply style as GetJoinBtn, but on the language path and with String ids.
     */
    @POST("{lang}/api/mobile/join_webinar")
    @FormUrlEncoded
    Call<JsonObject> GetJoinWebinar(@Header("Authorization") String token,
                                @Path("lang") String lang,
                                @Field("webinar_id") String webinar_id,
                                @Field("user_id") String user_id);


    // 1- Courses

    @POST("{lang}/api/course/search")
    @FormUrlEncoded
    Call<OnlineSearchResponse> GetOnlineCourseSearch(@Header("Authorization") String token,
                                                                @Field("search_text") String search_text,
                                                                @Path("lang") String lang,
                                                                @Field("specialisation") String specialisation);

    @POST("{lang}/api/course/search")
    @FormUrlEncoded
    Call<OnlineSearchResponse> GetOnlineCourseSearchVistor(@Field("search_text") String search_text,
                                                    @Path("lang") String lang,
                                                    @Field("specialisation") String specialisation);

    /**
     * course_id is a String form field, and the lang segment picks the path.
     */
    @POST("{lang}/api/profile/course/details")
    @FormUrlEncoded
    Call<OnlineCourseDetailsResponse> GetOnlineCourseDetails(@Header("Authorization") String token,
                                                             @Path("lang") String lang,
                                                             @Field("course_id") String course_id);

    /**
     * A POST with no body parameters, so Retrofit sends an empty body.
     */
    @POST("{lang}/api/profile/course/course_list")
    Call<CourseSpecializationListResponse> GetCourseSpecializationList(@Header("Authorization") String token,
                                                                       @Path("lang") String lang);


    /**
     * Nine named text parts plus one self-named file part. Each RequestBody must be built by the
     * caller with the media type it wants on its part.
     */
    @Multipart
    @POST("{lang}/api/mobile/add_course")
    Call<JsonObject> GetAddOnlineCourse(@Header("Authorization") String token,
                                      @Path("lang") String lang,
                                      @Part("course_title") RequestBody course_title,
                                      @Part("course_description") RequestBody course_description,
                                      @Part("specialization") RequestBody specialization,
                                      @Part("sub_specialization") RequestBody sub_specialization,
                                      @Part("user_id") RequestBody user_id,
                                      @Part("amount") RequestBody amount,
                                      @Part("video_title") RequestBody video_title,
                                      @Part("video_description") RequestBody video_description,
                                      @Part("video_url") RequestBody video_url,
                                      @Part MultipartBody.Part file);


    /**
     * user_id is a form field on a POST rather than a query value.
     */
    @POST("{lang}/api/mobile/course_by_tutorid")
    @FormUrlEncoded
    Call<CourseListResponse> GetCourseByTutorID(@Header("Authorization") String token,
                                                @Path("lang") String lang,
                                                @Field("user_id") String user_id);


    /**
     * The edit form with an image: video_id and course_id identify what to update, and the unnamed
     * file part must carry its own name.
     */
    @Multipart
    @POST("{lang}/api/mobile/edit_course")
    Call<JsonObject> GetEditOnlineCourse(@Header("Authorization") String token,
                                        @Path("lang") String lang,
                                        @Part("course_id") RequestBody course_id,
                                        @Part("speciality") RequestBody speciality,
                                        @Part("sub_speciality") RequestBody sub_speciality,
                                        @Part("amount") RequestBody amount,
                                        @Part("course_title") RequestBody course_title,
                                        @Part("course_description") RequestBody course_description,
                                        @Part("video_title") RequestBody video_title,
                                        @Part("video_description") RequestBody video_description,
                                        @Part("video_url") RequestBody video_url,
                                         @Part("video_id") RequestBody video_id,
                                        @Part MultipartBody.Part file);

    /**
     * The same ten named parts as the call above without the file part, for edits that keep the
     * current image.
     */
    @Multipart
    @POST("{lang}/api/mobile/edit_course")
    Call<JsonObject> GetEditOnlineCourseNoImage(@Header("Authorization") String token,
                                         @Path("lang") String lang,
                                         @Part("course_id") RequestBody course_id,
                                         @Part("speciality") RequestBody speciality,
                                         @Part("sub_speciality") RequestBody sub_speciality,
                                         @Part("amount") RequestBody amount,
                                         @Part("course_title") RequestBody course_title,
                                         @Part("course_description") RequestBody course_description,
                                         @Part("video_title") RequestBody video_title,
                                         @Part("video_description") RequestBody video_description,
                                         @Part("video_url") RequestBody video_url,
                                         @Part("video_id") RequestBody video_id);

    /**
     * Mirrors the add-webinar fields with webinar_id added. currency here is a form field, not the
     * Currency header used elsewhere.
     */
    @POST("{lang}/api/mobile/edit_webinar")
    @FormUrlEncoded
    Call<JsonObject> GetEditWebinar(@Header("Authorization") String token,
                                    @Path("lang") String lang,
                                    @Field("webinar_id") String webinar_id,
                                    @Field("created_by") String created_by,
                                    @Field("name") String name,
                                    @Field("description") String description,
                                    @Field("category_id") String category_id,
                                    @Field("sub_category_id") String sub_category_id,
                                    @Field("price") String price,
                                    @Field("start_date") String start_date,
                                    @Field("start_time") String start_time,
                                    @Field("currency") String currency,
                                    @Field("status") String status);

    // Invite

    @POST("{lang}/api/mobile/invite_student_to_webinar")
    @FormUrlEncoded
    Call<InviteStudentModel> GetInviteStudent (@Header("Authorization") String token,
                                               @Path("lang") String lang,
                                               @Field("webinar_id") String webinar_id,
                                               @Field("email") String email,
                                               @Field("message") String message,
                                               @Field("amount") String amount,
                                               @Field("title") String title);


    // Chat

    @POST("en/api/notification/message")
    Call<JsonObject> GetMessageNotification(@Body JsonObject jsonBody);

    // PayPal

    @POST("v2/checkout/orders")
    @Headers("Accept:application/json")
    Call<PayPalOrderResponse> GetPayPalOrderResponse(@Header("Authorization") String token,
                                                     @Body OrderPaypalRequest jsonBody);

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host,
     * dropping any path the base URL has. The PayPal-Request-Id header is the fixed literal value
     * default on every capture, and the POST sends an empty body.
     */
    @POST("/v2/checkout/orders/{id}/capture")
    @Headers({"Accept:application/json", "PayPal-Request-Id:default"})
    Call<CaptureResponse> GetCapture(@Header("Authorization") String token,
                                                   @Path("id") String orderId);

    /**
     * Also starts with a slash, so it resolves from the host root. It returns the order status as
     * CaptureOrder for the order id in the path.
     */
    @GET("/v2/checkout/orders/{id}")
    @Headers({"Accept:application/json"})
    Call<CaptureOrder> GetCaptureOrder(@Header("Authorization") String token,
                                     @Path("id") String orderId);




}
