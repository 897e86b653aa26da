/*
 * Static handlers for the account endpoints. Each takes a parsed Req, reads and changes the shared
 * in-memory Store.db (users, tokens, notices, operations, ratings, trainings and files), and
 * returns a Res or throws a Res failure. Where fields are checked, the checks are chained on a
 * Res.Errors and raised before the first write. Every user-facing text is given in English and
 * Arabic through r.say. Activation and reset codes go to the server log rather than to the user.
 * Amounts sent by the client are divided by r.rate() into the stored unit, and amounts returned
 * are multiplied by it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static stubserver.Res.ok;

/**
 * Accounts and what hangs on them: sign-up, codes, sign-in, profile, uploads, people search,
 * favourites, ratings, notifications and money.
 */
final class Accounts {
    private Accounts() {
    }

    /**
     * Compared with the lowercased text after the last dot of an upload's name; a name with no dot
     * is compared whole, since lastIndexOf gives -1 and substring(0) keeps everything.
     */
    private static final Set<String> IMAGE_EXTENSIONS = Set.of("jpg", "jpeg", "png", "gif", "webp", "bmp");

    static boolean isEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * Replaces any earlier activation code, so only the newest one works.
     */
    private static void issueActivation(Store.User user) {
        user.activation_code = Store.code();
        StubServer.log("activation code for " + user.email + ": " + user.activation_code);
    }

    //region Sign-up, codes, sign-in
    static Res register(Req r) {
        // Every check is evaluated before raise(), and the user is built only after it returns.
        Store db = Store.db;
        String email = r.text("email");
        String password = r.text("password");
        String mobile = r.text("mobile");
        int type = r.num("type", 0);
        new Res.Errors()
                .check(r.text("first_name").isEmpty(), "first_name", r.say("The first name is required.", "الاسم الأول مطلوب."))
                .check(r.text("last_name").isEmpty(), "last_name", r.say("The last name is required.", "اسم العائلة مطلوب."))
                .check(!isEmail(email), "email", r.say("The email must be a valid email address.", "يجب أن يكون البريد الإلكتروني صالحاً."))
                .check(db.userByEmail(email) != null, "email", r.say("The email has already been taken.", "البريد الإلكتروني مستخدم من قبل."))
                .check(password.length() < Keys.MIN_PASSWORD, "password", r.say("The password must be at least 6 characters.", "يجب ألا تقل كلمة المرور عن 6 أحرف."))
                .check(!password.equals(r.text("password_confirmation")), "password_confirmation", r.say("The password confirmation does not match.", "تأكيد كلمة المرور غير مطابق."))
                .check(mobile.isEmpty(), "mobile", r.say("The mobile is required.", "رقم الجوال مطلوب."))
                .check(db.userByMobile(mobile) != null, "mobile", r.say("The mobile has already been taken.", "رقم الجوال مستخدم من قبل."))
                .check(type != Keys.TRAINEE && type != Keys.TRAINER, "type", r.say("The account type is invalid.", "نوع الحساب غير صالح."))
                .raise();
        Store.User user = new Store.User();
        user.id = db.next();
        user.type = type;
        user.email = email;
        user.mobile = mobile;
        user.first_name = r.text("first_name");
        user.last_name = r.text("last_name");
        // An unknown nationality is stored as 0 rather than rejected; for example nationality_id
        // 999 with no such country gives 0.
        user.nationality_id = db.country(r.num("nationality_id", 0)) == null ? 0 : r.num("nationality_id", 0);
        user.setPassword(password);
        db.users.put(user.id, user);
        // No access token is issued here; activate, which sets the is_mobile_verified flag that
        // login requires, finds the user by this code.
        issueActivation(user);
        return ok("status", true, "message", r.say("Your account has been created. Enter the activation code we sent you.",
                "تم إنشاء حسابك. أدخل رمز التفعيل الذي أرسلناه إليك."), "user", db.person(user, r, user));
    }

    static Res sendCode(Req r) {
        Store db = Store.db;
        String type = r.text("type");
        // Two code types: CODE_CONFIRM resends the activation code to user_id unless that account
        // is already verified. CODE_PASSWORD issues a reset code to the account found by email or,
        // when no email is sent, by mobile. Any other type is rejected.
        if (Keys.CODE_CONFIRM.equals(type)) {
            Store.User user = db.users.get(r.num("user_id", 0));
            if (user == null)
                throw Res.fail(404, "not_found", r.say("The account was not found.", "الحساب غير موجود."));
            if (user.is_mobile_verified == 1)
                return ok("status", false, "message", r.say("This account is already activated.", "هذا الحساب مفعّل من قبل."));
            issueActivation(user);
            return ok("status", true, "message", r.say("The activation code has been sent.", "تم إرسال رمز التفعيل."));
        }
        if (!Keys.CODE_PASSWORD.equals(type))
            throw Res.invalid("type", r.say("The code type is invalid.", "نوع الرمز غير صالح."));
        Store.User user;
        String field;
        if (r.has("email")) {
            field = "email";
            user = db.userByEmail(r.text("email"));
        } else {
            field = "mobile";
            user = db.userByMobile(r.text("mobile"));
            // A mobile match counts only if country_id equals the user's nationality or country;
            // for example a user with nationality 2 and country 5, asked for with country_id 3, is
            // treated as not found.
            if (user != null && user.nationality_id != r.num("country_id", 0) && user.country_id != r.num("country_id", 0))
                user = null;
        }
        if (user == null)
            throw Res.invalid(field, r.say("We can't find a user with that " + (field.equals("email") ? "e-mail address." : "mobile number."),
                    "لا يوجد مستخدم بهذه البيانات."));
        // Overwrites any earlier reset code, so only the latest one is accepted by
        // changePasswordWithCode.
        user.reset_code = Store.code();
        StubServer.log("password reset code for " + user.email + ": " + user.reset_code);
        return ok("status", true, "message", r.say("The password reset code has been sent.", "تم إرسال رمز استعادة كلمة المرور."));
    }

    /**
     * Scans every user for the code in the chosen slot only, so an activation code never works as
     * a reset code or the reverse. A cleared code is null and so never matches. If two users held
     * the same code, the first one in the map's order would be returned.
     */
    private static Store.User userOfCode(Req r, boolean activation) {
        String code = r.text("code");
        for (Store.User user : Store.db.users.values())
            if (code.equals(activation ? user.activation_code : user.reset_code))
                return user;
        return null;
    }

    static Res activate(Req r) {
        Store.User user = userOfCode(r, true);
        if (user == null)
            throw Res.fail(422, "invalid_code", r.say("The activation code is invalid.", "رمز التفعيل غير صحيح."));
        user.is_mobile_verified = 1;
        // Clearing the code makes it single-use.
        user.activation_code = null;
        return ok("status", true, "message", r.say("Your account has been activated.", "تم تفعيل حسابك."));
    }

    static Res changePasswordWithCode(Req r) {
        Store.User user = userOfCode(r, false);
        if (user == null)
            throw Res.fail(422, "invalid_code", r.say("The code is invalid.", "الرمز غير صحيح."));
        String password = r.text("password");
        new Res.Errors()
                .check(password.length() < Keys.MIN_PASSWORD, "password", r.say("The password must be at least 6 characters.", "يجب ألا تقل كلمة المرور عن 6 أحرف."))
                .check(!password.equals(r.text("password_confirmation")), "password_confirmation", r.say("The password confirmation does not match.", "تأكيد كلمة المرور غير مطابق."))
                .raise();
        user.setPassword(password);
        // As with activation, the used reset code is cleared so it cannot change the password a
        // second time.
        user.reset_code = null;
        return ok("status", true, "message", r.say("Your password has been changed.", "تم تغيير كلمة المرور."));
    }

    static Res login(Req r) {
        Store db = Store.db;
        // The username is tried as an email first, then as a mobile number.
        String username = r.text("username");
        Store.User user = db.userByEmail(username);
        if (user == null)
            user = db.userByMobile(username);
        int type = r.num("type", 0);
        // A type of 0 accepts either role; any other type must equal the account's own.
        if (user == null || !user.passwordIs(r.text("password")) || (type != 0 && type != user.type))
            throw new Res.Fail(401, Res.obj("error", "invalid_credentials",
                    "message", r.say("These credentials do not match our records.", "بيانات الدخول غير صحيحة.")));
        // An unverified account gets a 403 that carries its user object, and this comes only after
        // the password check has passed.
        if (user.is_mobile_verified != 1)
            throw new Res.Fail(403, Res.obj("error", "inactive_account", "user", db.person(user, r, user)));
        // An empty device_token keeps the stored one.
        if (!r.text("device_token").isEmpty())
            user.device_token = r.text("device_token");
        return ok("user", db.person(user, r, user), "access_token", db.issueToken(user),
                "message", r.say("You are signed in.", "تم تسجيل الدخول."));
    }

    static Res socialSignIn(Req r) {
        Store db = Store.db;
        String network = r.text("social_media_type");
        String networkId = r.text("social_media_id");
        String email = r.text("email");
        // Any type other than TRAINER is treated as TRAINEE.
        int type = r.num("type", Keys.TRAINEE) == Keys.TRAINER ? Keys.TRAINER : Keys.TRAINEE;
        if (network.isEmpty() || networkId.isEmpty())
            return ok("status", false, "data", r.say("The social network account is missing.", "حساب الشبكة الاجتماعية غير موجود."));
        Store.User user = null;
        // The loop does not break, so if several users carry the same network and id, the last in
        // map order wins; the email is tried only when there is no such match.
        for (Store.User each : db.users.values())
            if (network.equals(each.social_media_type) && networkId.equals(each.social_media_id))
                user = each;
        if (user == null && !email.isEmpty())
            user = db.userByEmail(email);
        // A new account is marked verified at once and is given no password. Its first name comes
        // from the name_first field.
        if (user == null) {
            user = new Store.User();
            user.id = db.next();
            user.type = type;
            user.email = email;
            user.first_name = r.text("name_first");
            user.last_name = r.text("last_name");
            user.avatar = r.text("image");
            user.is_mobile_verified = 1;
            db.users.put(user.id, user);
        } else if (user.type != type) {
            return ok("status", false, "data", user.trainer()
                    ? r.say("This account is registered as a trainer.", "هذا الحساب مسجل كمدرب.")
                    : r.say("This account is registered as a trainee.", "هذا الحساب مسجل كمتدرب."));
        }
        // Reached for both found and new accounts, so an account matched only by email is linked
        // to this network id from now on.
        user.social_media_type = network;
        user.social_media_id = networkId;
        if (!r.text("device_token").isEmpty())
            user.device_token = r.text("device_token");
        return ok("status", true, "user", db.person(user, r, user), "access_token", db.issueToken(user));
    }

    static Res logout(Req r) {
        // Called only for its check of the caller; the result is unused. The substring(7) below
        // drops the seven characters of a "Bearer " prefix before the token is removed.
        r.user();
        Store.db.tokens.remove(r.header("Authorization").substring(7).trim());
        return ok("message", r.say("You are signed out.", "تم تسجيل الخروج."));
    }

    static Res refreshToken(Req r) {
        Store db = Store.db;
        String old = r.text("refresh_token");
        // The refresh token is an existing access token. It is looked up in the same token store,
        // removed, and replaced by a new one, so each token can be refreshed once.
        Store.User user = db.userOfToken(old);
        if (user == null)
            throw Res.fail(401, "invalid_token", "The refresh token is invalid.");
        db.tokens.remove(old);
        return ok("user", db.person(user, r, user), "access_token", db.issueToken(user));
    }
    //endregion

    //region Profile
    static Res currentUser(Req r) {
        Store.User user = r.user();
        return ok("user", Store.db.person(user, r, user), "message", "");
    }

    /** api/profile/complete: each overload sends its own fields; only those sent change. */
    static Res complete(Req r) {
        Store db = Store.db;
        Store.User user = r.user();
        Res.Errors errors = new Res.Errors();
        // Each group is validated only when sent. Email, mobile and password are checked only if
        // present, and the old password only when old_password is sent as well.
        if (r.has("email")) {
            Store.User other = db.userByEmail(r.text("email"));
            errors.check(!isEmail(r.text("email")), "email", r.say("The email must be a valid email address.", "يجب أن يكون البريد الإلكتروني صالحاً."))
                    .check(other != null && other != user, "email", r.say("The email has already been taken.", "البريد الإلكتروني مستخدم من قبل."));
        }
        if (r.has("mobile")) {
            Store.User other = db.userByMobile(r.text("mobile"));
            errors.check(other != null && other != user, "mobile", r.say("The mobile has already been taken.", "رقم الجوال مستخدم من قبل."));
        }
        if (r.has("password")) {
            String password = r.text("password");
            errors.check(r.has("old_password") && !user.passwordIs(r.text("old_password")), "old_password", r.say("The old password is incorrect.", "كلمة المرور القديمة غير صحيحة."))
                    .check(password.length() < Keys.MIN_PASSWORD, "password", r.say("The password must be at least 6 characters.", "يجب ألا تقل كلمة المرور عن 6 أحرف."))
                    .check(r.has("password_confirmation") && !password.equals(r.text("password_confirmation")), "password_confirmation", r.say("The password confirmation does not match.", "تأكيد كلمة المرور غير مطابق."));
        }
        int countryId = r.num("country_id", 0);
        int cityId = r.num("city_id", 0);
        // The city is checked against the sent country, or against the user's current one when
        // none is sent; for example a user in country 1 who sends only city_id 7, which belongs to
        // country 2, gets a city error.
        Store.Place country = db.country(countryId > 0 ? countryId : user.country_id);
        errors.check(countryId > 0 && country == null, "country_id", r.say("The country is invalid.", "الدولة غير صالحة."))
                .check(cityId > 0 && (country == null || !country.cities.contains(db.city(cityId))), "city_id", r.say("The city is invalid.", "المدينة غير صالحة."))
                .check(r.dbl("online_price", 0) < 0, "online_price", r.say("The price may not be negative.", "لا يجوز أن يكون السعر سالباً."))
                .check(r.dbl("interview_price", 0) < 0, "interview_price", r.say("The price may not be negative.", "لا يجوز أن يكون السعر سالباً."))
                .raise();

        if (r.has("first_name")) user.first_name = r.text("first_name");
        if (r.has("last_name")) user.last_name = r.text("last_name");
        if (r.has("birth_date")) user.birth_date = r.text("birth_date");
        if (r.has("description")) user.description = r.text("description");
        if (r.has("address")) user.address = r.text("address");
        if (r.has("email")) user.email = r.text("email");
        if (r.has("mobile")) user.mobile = r.text("mobile");
        if (r.has("photo")) user.photo = r.text("photo");
        if (r.has("device_token")) user.device_token = r.text("device_token");
        // Any locale other than "ar" is stored as "en".
        if (r.has("locale")) user.locale = "ar".equals(r.text("locale")) ? "ar" : "en";
        // A zero or missing gender, or an unknown nationality, leaves the stored value alone
        // rather than clearing it.
        if (r.num("gender", 0) > 0) user.gender = r.num("gender", 0);
        if (db.country(r.num("nationality_id", 0)) != null) user.nationality_id = r.num("nationality_id", 0);
        if (countryId > 0) user.country_id = countryId;
        if (cityId > 0) user.city_id = cityId;
        // Any non-zero value is stored as 1.
        if (r.has("is_public")) user.is_public = r.num("is_public", 1) == 0 ? 0 : 1;
        if (r.has("is_profile_completed")) user.is_profile_completed = r.num("is_profile_completed", 0) == 0 ? 0 : 1;
        // days replaces the whole list, dropping unknown and repeated days; for example [1, 1, 9]
        // with no day 9 becomes [1].
        if (r.has("days")) {
            user.days = new ArrayList<>();
            for (int day : r.ints("days"))
                if (db.day(day) != null && !user.days.contains(day))
                    user.days.add(day);
        }
        if (r.has("sub_specialties"))
            user.subs = chosenSubs(r.array("sub_specialties"));
        // Both flags are reset from the list, so a list with neither ONLINE nor INTERVIEW turns
        // both off.
        if (r.has("training_type")) {
            List<Integer> types = r.ints("training_type");
            user.is_online = types.contains(Keys.ONLINE) ? 1 : 0;
            user.is_interview = types.contains(Keys.INTERVIEW) ? 1 : 0;
        }
        // Prices arrive in the caller's currency and are stored in dollars; at a rate of 3.75, 375
        // is stored as 100.
        if (r.has("online_price")) user.online_price = Store.round(r.dbl("online_price", 0) / r.rate());
        if (r.has("interview_price")) user.interview_price = Store.round(r.dbl("interview_price", 0) / r.rate());
        // The password is set last, after raise() has passed every check above.
        if (r.has("password")) user.setPassword(r.text("password"));
        user.updated_at = Store.now();
        return ok("user", db.person(user, r, user), "message", r.say("Your profile has been updated.", "تم تحديث ملفك الشخصي."));
    }

    /** sub_specialties: [{"specialty_id":1,"sub_id":11}, ...] as the app sends it, or plain ids. */
    private static List<Integer> chosenSubs(JsonArray array) {
        List<Integer> subs = new ArrayList<>();
        // A null array gives an empty list, which complete then stores, clearing the user's subs.
        if (array == null)
            return subs;
        for (JsonElement item : array) {
            int id;
            try {
                // Unreadable items are skipped, not rejected: a missing sub_id or a non-numeric
                // string throws a RuntimeException, which is caught. Plain ids are parsed as
                // doubles and truncated, so "11.0" gives 11.
                id = item.isJsonObject() ? item.getAsJsonObject().get("sub_id").getAsInt() : (int) Double.parseDouble(item.getAsString());
            } catch (RuntimeException e) {
                continue;
            }
            // Unknown and repeated ids are dropped, and the rest keep the order in which they were
            // first seen.
            if (Store.db.sub(id) != null && !subs.contains(id))
                subs.add(id);
        }
        return subs;
    }

    /** {lang}/api/profile/complete: qualification, experience, video link and a document. */
    static Res completeQualification(Req r) {
        Store db = Store.db;
        Store.User user = r.user();
        if (r.has("qualifications")) user.qualifications = r.text("qualifications");
        if (r.has("experiences")) user.experiences = r.text("experiences");
        if (r.has("exp_des")) user.exp_des = r.text("exp_des");
        if (r.has("video")) user.special_video = r.text("video");
        Req.Upload document = r.file();
        // An absent or empty document leaves general_file as it was; a stored document is
        // referenced by the name db.keep gives it.
        if (document != null && document.bytes.length > 0) {
            if (document.bytes.length > Keys.MAX_UPLOAD_BYTES)
                throw Res.invalid("document", r.say("The file may not be greater than 10 MB.", "يجب ألا يزيد حجم الملف عن 10 ميغابايت."));
            user.general_file = db.keep(document).name;
        }
        user.updated_at = Store.now();
        return ok("status", true, "message", r.say("Your profile has been updated.", "تم تحديث ملفك الشخصي."), "user", db.person(user, r, user));
    }

    static Res changePassword(Req r) {
        Store.User user = r.user();
        String password = r.text("password");
        // Unlike complete, here the old password and the confirmation are always required.
        new Res.Errors()
                .check(!user.passwordIs(r.text("old_password")), "old_password", r.say("The old password is incorrect.", "كلمة المرور القديمة غير صحيحة."))
                .check(password.length() < Keys.MIN_PASSWORD, "password", r.say("The password must be at least 6 characters.", "يجب ألا تقل كلمة المرور عن 6 أحرف."))
                .check(!password.equals(r.text("password_confirmation")), "password_confirmation", r.say("The password confirmation does not match.", "تأكيد كلمة المرور غير مطابق."))
                .raise();
        user.setPassword(password);
        return ok("user", Store.db.person(user, r, user), "message", r.say("Your password has been changed.", "تم تغيير كلمة المرور."));
    }

    static Res profile(Req r) {
        Store.User user = Store.db.users.get(r.num("id", 0));
        if (user == null)
            throw Res.fail(404, "not_found", r.say("The account was not found.", "الحساب غير موجود."));
        // Any caller may look up a profile by id; person receives r.viewer() rather than the
        // profile's owner.
        return ok("user", Store.db.person(user, r, r.viewer()));
    }
    //endregion

    //region Files
    static Res uploadImage(Req r) {
        return upload(r, true);
    }

    static Res uploadFile(Req r) {
        return upload(r, false);
    }

    private static Res upload(Req r, boolean image) {
        Req.Upload upload = r.file();
        // Checks run in this order: a missing or empty file, a size over Keys.MAX_UPLOAD_BYTES,
        // then, for images only, the extension.
        if (upload == null || upload.bytes.length == 0)
            throw Res.fail(422, "no_file", r.say("No file was sent.", "لم يتم إرسال أي ملف."));
        if (upload.bytes.length > Keys.MAX_UPLOAD_BYTES)
            throw Res.fail(422, "too_large", r.say("The file may not be greater than 10 MB.", "يجب ألا يزيد حجم الملف عن 10 ميغابايت."));
        // String.valueOf turns a null file name into "null", which has no image extension;
        // "Photo.JPG" is lowercased to end in "jpg" and is accepted.
        String name = String.valueOf(upload.fileName).toLowerCase();
        if (image && !IMAGE_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1)))
            throw Res.fail(422, "not_image", r.say("The file must be an image.", "يجب أن يكون الملف صورة."));
        Store.StoredFile file = Store.db.keep(upload);
        return ok("id", file.id, "file_name", file.name, "message", r.say("The file has been uploaded.", "تم رفع الملف."));
    }

    /** GET {lang}/uploads/{name}: a stored file, where the app's image URLs point. */
    static Res download(Req r) {
        // Stored names carry the Keys.UPLOADS prefix, so the requested name is prefixed before the
        // lookup.
        Store.StoredFile file = Store.db.fileNamed(Keys.UPLOADS + r.text("name"));
        if (file == null)
            throw Res.fail(404, "not_found", "File not found.");
        // The stored type wins. Without one, the type is guessed from the name, and
        // application/octet-stream is used when even the guess fails.
        String type = file.type == null || file.type.isEmpty() ? URLConnection.guessContentTypeFromName(file.name) : file.type;
        return Res.bytes(file.bytes, type == null ? "application/octet-stream" : type);
    }
    //endregion

    //region People
    static Res teachers(Req r) {
        // A user_id parameter replaces the signed-in viewer; an unknown id gives a null viewer,
        // which excludes nobody from the results.
        Store.User viewer = r.has("user_id") ? Store.db.users.get(r.num("user_id", 0)) : r.viewer();
        return search(r, Keys.TRAINER, viewer);
    }

    static Res students(Req r) {
        return search(r, Keys.TRAINEE, r.viewer());
    }

    /** Activated, public accounts of one role (trainers with a completed profile), by the filters sent. */
    private static Res search(Req r, int type, Store.User viewer) {
        Store db = Store.db;
        String name = r.text("teacher").toLowerCase();
        int country = r.num("country", 0);
        int city = r.num("city_id", 0);
        int speciality = r.num("specialities", 0);
        int sub = r.num("sub_specialty", 0);
        List<Integer> genders = r.ints("gender");
        List<Integer> types = r.ints("type");
        List<Integer> days = r.ints("days");
        double[] range = null;
        // price_range is "low,high" in the caller's currency, converted to dollars; at a rate of
        // 3.75, "50,100" becomes about 13.33 to 26.67. Any other shape, or a non-number, drops the
        // price filter.
        String[] bounds = r.text("price_range").split(",");
        if (bounds.length == 2)
            try {
                range = new double[]{Double.parseDouble(bounds[0]) / r.rate(), Double.parseDouble(bounds[1]) / r.rate()};
            } catch (NumberFormatException ignored) {
            }
        // Each search by speciality is counted in db.searches, even when nothing is found.
        if (speciality > 0)
            db.searches.merge(speciality, 1, Integer::sum);
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : db.users.values()) {
            // Accounts that are hidden or unverified are skipped, as are trainers with an
            // incomplete profile and the viewer's own account.
            if (user.type != type || user.is_mobile_verified != 1 || user.is_public == 0
                    || (type == Keys.TRAINER && user.is_profile_completed != 1) || (viewer != null && viewer.id == user.id))
                continue;
            if (!name.isEmpty() && !user.fullName().toLowerCase().contains(name))
                continue;
            if ((country > 0 && user.country_id != country) || (city > 0 && user.city_id != city) || (sub > 0 && !user.subs.contains(sub)))
                continue;
            // A speciality matches through any of the user's subs that belong to it.
            if (speciality > 0 && user.subs.stream().noneMatch(id -> db.specialityOfSub(id).id == speciality))
                continue;
            // The days filter matches when the user shares at least one day with it.
            if ((!genders.isEmpty() && !genders.contains(user.gender)) || (!days.isEmpty() && Collections.disjoint(days, user.days)))
                continue;
            // A mode counts only if the user offers it and the filter either asks for it or names
            // no mode. The price range must fit the price of a counted mode; for example with
            // types [INTERVIEW], online 20 and interview 40, a range of 10 to 30 excludes the
            // user.
            boolean online = user.is_online == 1 && (types.isEmpty() || types.contains(Keys.ONLINE));
            boolean interview = user.is_interview == 1 && (types.isEmpty() || types.contains(Keys.INTERVIEW));
            if (!types.isEmpty() && !online && !interview)
                continue;
            if (range != null && !(online && within(user.online_price, range)) && !(interview && within(user.interview_price, range)))
                continue;
            found.add(user);
        }
        // Highest rating first; equal ratings are ordered by ascending id, so their order is
        // fixed.
        found.sort(Comparator.comparingDouble(db::rating).reversed().thenComparingInt(user -> user.id));
        List<JsonObject> data = new ArrayList<>();
        for (Store.User user : Store.page(found, r.num("page", 1)))
            data.add(db.person(user, r, viewer));
        return ok("data", data);
    }

    private static boolean within(double price, double[] range) {
        // Half a cent of slack absorbs rounding from the currency conversion; with an upper bound
        // of 26.6667, a price of 26.67 still fits.
        return price >= range[0] - 0.005 && price <= range[1] + 0.005;
    }

    /** Trainers for the home screen: those sharing the caller's specialities first, then by rating. */
    static Res suggestions(Req r) {
        Store db = Store.db;
        Store.User viewer = r.viewer();
        // The caller's interests are its own subs plus the sub of every training it took as
        // student. Repeats are harmless, because the sort only tests membership.
        List<Integer> mine = new ArrayList<>();
        if (viewer != null) {
            mine.addAll(viewer.subs);
            for (Store.Training training : db.trainings.values())
                if (training.student_id == viewer.id)
                    mine.add(training.sub_id);
        }
        List<Store.User> trainers = new ArrayList<>();
        for (Store.User user : db.users.values())
            if (user.trainer() && user.is_mobile_verified == 1 && user.is_public == 1 && user.is_profile_completed == 1
                    && (viewer == null || viewer.id != user.id))
                trainers.add(user);
        // Negating the count of shared subs puts trainers with more overlap first; for example 2
        // shared subs come before 1.
        trainers.sort(Comparator.comparingLong((Store.User user) -> -user.subs.stream().filter(mine::contains).count())
                .thenComparing(Comparator.comparingDouble(db::rating).reversed()).thenComparingInt(user -> user.id));
        // A page_limit that is zero, negative or missing falls back to Keys.PAGE_SIZE. Only the
        // first slice is returned, wrapped as current_page 1.
        int limit = r.num("page_limit", Keys.PAGE_SIZE) > 0 ? r.num("page_limit", Keys.PAGE_SIZE) : Keys.PAGE_SIZE;
        List<JsonObject> data = new ArrayList<>();
        for (Store.User user : trainers.subList(0, Math.min(limit, trainers.size())))
            data.add(db.person(user, r, viewer));
        return ok("status", true, "data", Res.obj("current_page", 1, "data", data));
    }

    static Res addFavourite(Req r) {
        Store.User user = r.user();
        Store.User trainer = Store.db.users.get(r.num("favorite_id", 0));
        // Only an existing trainer can be added; what a repeated add does is left to the
        // favourites collection.
        if (trainer == null || !trainer.trainer())
            throw Res.fail(404, "not_found", r.say("The trainer was not found.", "المدرب غير موجود."));
        user.favourites.add(trainer.id);
        return ok("status", true, "message", r.say("Added to favourites.", "تمت الإضافة إلى المفضلة."));
    }

    static Res removeFavourite(Req r) {
        Store.User user = r.user();
        boolean removed = user.favourites.remove(r.num("favorite_id", 0));
        return ok("status", removed, "message", removed ? r.say("Removed from favourites.", "تمت الإزالة من المفضلة.")
                : r.say("This trainer is not in your favourites.", "هذا المدرب ليس في المفضلة."));
    }

    static Res ratings(Req r) {
        int teacher = r.num("id", 0);
        // The caller must be signed in, although the result does not depend on who it is; an
        // unknown teacher id simply gives an empty list.
        r.user();
        List<Store.Rating> list = new ArrayList<>();
        for (Store.Rating rating : Store.db.ratings)
            if (rating.teacher_id == teacher)
                list.add(0, rating);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Rating rating : Store.page(list, r.num("page", 1)))
            data.add(Res.obj("student_id", rating.student_id, "value", rating.value, "text", rating.text, "created_at", rating.created_at));
        return ok("data", data);
    }
    //endregion

    //region Notifications
    private static List<Store.Notice> notices(Store.User user) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice notice : Store.db.notices)
            if (notice.user_id == user.id)
                list.add(0, notice);
        return list;
    }

    private static int unread(Store.User user) {
        // Counts every unread notice of the user, not just those on one page.
        return (int) notices(user).stream().filter(notice -> notice.read_at == null).count();
    }

    static Res notifications(Req r) {
        Store.User user = r.user();
        List<JsonObject> data = new ArrayList<>();
        for (Store.Notice notice : Store.page(notices(user), r.num("page", 1)))
            data.add(Store.db.notice(notice, r));
        return ok("data", data, "count", unread(user));
    }

    static Res unreadCount(Req r) {
        return ok("count", unread(r.user()));
    }

    static Res markAllRead(Req r) {
        for (Store.Notice notice : notices(r.user()))
            if (notice.read_at == null)
                notice.read_at = Store.now();
        // Reports 0 without recounting, since every unread notice has just been stamped.
        return ok("count", 0);
    }

    static Res markRead(Req r) {
        for (Store.Notice notice : notices(r.user()))
            if (notice.id.equals(r.text("idNotification"))) {
                if (notice.read_at == null)
                    notice.read_at = Store.now();
                if (notice.open_at == null)
                    notice.open_at = Store.now();
                return ok("message", r.say("The notification is marked as read.", "تم تعليم الإشعار كمقروء."));
            }
        throw Res.fail(404, "not_found", r.say("The notification was not found.", "الإشعار غير موجود."));
    }
    //endregion

    //region Money (kept in US dollars, shown in the Currency header's unit)
    static Res financialProcesses(Req r) {
        Store db = Store.db;
        Store.User user = r.user();
        List<Store.Operation> list = new ArrayList<>();
        for (Store.Operation operation : db.operations)
            if (operation.user_id == user.id)
                list.add(0, operation);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Operation operation : Store.page(list, r.num("page", 1)))
            data.add(db.operation(operation, r));
        // Stored dollars are multiplied by the rate for display; at 3.75, an available balance of
        // 100 is shown as 375.
        double rate = r.rate();
        return ok("data", data, "available_cash", Store.round(user.available_cash * rate), "total_cash", Store.round(user.total_cash * rate),
                "pending_cash", Store.round(user.pending_cash * rate), "nonPaid", Store.round(user.non_paid * rate));
    }

    static Res addBalance(Req r) {
        Store.User user = r.user();
        // takePayment gives the dollar amount of the transaction; zero or less leaves the balance
        // untouched.
        double usd = PayPal.takePayment(r.text("transaction_id"));
        if (usd <= 0)
            return ok("status", false, "message", r.say("The PayPal payment is not completed, so nothing was added.",
                    "لم يكتمل الدفع عبر PayPal، لذا لم يُضف أي مبلغ."));
        user.available_cash = Store.round(user.available_cash + usd);
        // total_cash grows with deposits, and neither withdrawals nor dues payments here lower it.
        user.total_cash = Store.round(user.total_cash + usd);
        Store.db.operation(user, "deposit", Keys.CREDIT, usd, "Balance top-up", "شحن الرصيد");
        return ok("status", true, "message", r.say("The amount has been added to your balance.", "تمت إضافة المبلغ إلى رصيدك."),
                "available_cash", Store.round(user.available_cash * r.rate()));
    }

    static Res withdrawBalance(Req r) {
        Store.User user = r.user();
        String email = r.text("email");
        // The value is converted to dollars first. The half-cent slack lets a converted amount
        // just under Keys.MIN_WITHDRAW_USD, or just over the balance, pass; with a minimum of 30,
        // 29.996 passes.
        double usd = r.dbl("value", 0) / r.rate();
        new Res.Errors()
                .check(!isEmail(email), "email", r.say("The email must be a valid email address.", "يجب أن يكون البريد الإلكتروني صالحاً."))
                .check(usd < Keys.MIN_WITHDRAW_USD - 0.005, "value", r.say("The amount must be at least 30 USD.", "يجب ألا يقل المبلغ عن 30 دولاراً."))
                .check(usd > user.available_cash + 0.005, "value", r.say("The amount is more than your available balance.", "المبلغ أكبر من رصيدك المتاح."))
                .raise();
        // Only available_cash is debited, and the withdrawal is recorded as a DEBIT operation
        // naming the target email.
        user.available_cash = Store.round(user.available_cash - usd);
        Store.db.operation(user, "withdraw", Keys.DEBIT, usd, "Withdrawal to " + email, "سحب إلى " + email);
        return ok("status", true, "message", r.say("Your withdrawal request has been received.", "تم استلام طلب السحب."),
                "available_cash", Store.round(user.available_cash * r.rate()));
    }

    static Res payDues(Req r) {
        Store.User user = r.user();
        double usd = r.dbl("value", 0) / r.rate();
        // Refusals here come back as status false with a message, not as field errors.
        if (usd <= 0 || user.non_paid <= 0)
            return ok("status", false, "message", r.say("You have no dues to pay.", "لا توجد عليك مستحقات."));
        if (usd > user.non_paid + 0.005)
            return ok("status", false, "message", r.say("The amount is more than your dues.", "المبلغ أكبر من مستحقاتك."));
        if (usd > user.available_cash + 0.005)
            return ok("status", false, "message", r.say("Your balance is not enough.", "رصيدك غير كافٍ."));
        user.available_cash = Store.round(user.available_cash - usd);
        // Math.max keeps non_paid from going below zero when the payment exceeds it within the
        // half-cent slack; paying 10.004 against 10.00 leaves 0.
        user.non_paid = Store.round(Math.max(0, user.non_paid - usd));
        Store.db.operation(user, "dues", Keys.DEBIT, usd, "Dues paid", "دفع المستحقات");
        return ok("status", true, "message", r.say("Your payment has been successfully paid.", "تم الدفع بنجاح."),
                "available_cash", Store.round(user.available_cash * r.rate()));
    }
    //endregion
}
