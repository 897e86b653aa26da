package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.Res.obj;

/**
 * The server's whole state, in memory: the data files it ships, the accounts and everything made
 * through the API since it started. Handlers run one at a time (see StubServer), so nothing here
 * locks.
 */
final class Store {
    static Store db = new Store();

    //region Data files
    static class Named {
        int id;
        String name_en;
        String name_ar;

        String name(String lang) {
            return "ar".equals(lang) && name_ar != null ? name_ar : name_en;
        }
    }

    /** A country with its dialling code and cities. */
    static final class Place extends Named {
        String code;
        List<Place> cities;
    }

    /** A speciality with its sub-specialities; also a day or a qualification (no subs). */
    static final class Topic extends Named {
        List<Topic> subs;
    }

    static final class Promo {
        String code;
        double discount;
    }
    //endregion

    //region Records
    static final class User {
        int id;
        int type;
        String email;
        String mobile = "";
        String first_name = "";
        String last_name = "";
        String photo = "";
        String avatar = "";
        int gender;
        String birth_date = "";
        String description = "";
        int country_id;
        int city_id;
        int nationality_id;
        String address = "";
        int is_online;
        int is_interview;
        double online_price;
        double interview_price;
        int is_mobile_verified;
        int is_public = 1;
        int is_profile_completed;
        String qualifications = "";
        String experiences = "";
        String exp_des = "";
        String general_file = "";
        String special_video = "";
        String locale = "en";
        String device_token = "";
        String social_media_type;
        String social_media_id;
        String created_at = now();
        String updated_at = created_at;
        List<Integer> days = new ArrayList<>();
        List<Integer> subs = new ArrayList<>();
        Set<Integer> favourites = new LinkedHashSet<>();
        // Money in US dollars
        double available_cash;
        double total_cash;
        double pending_cash;
        double non_paid;
        String salt;
        String password_hash;
        String activation_code;
        String reset_code;

        String fullName() {
            return (first_name + " " + last_name).trim();
        }

        boolean trainer() {
            return type == Keys.TRAINER;
        }

        void setPassword(String password) {
            salt = random(8);
            password_hash = hash(salt + password);
        }

        boolean passwordIs(String password) {
            return password_hash != null && password_hash.equals(hash(salt + password));
        }
    }

    static final class Training {
        int id;
        int student_id;
        int teacher_id;
        int sub_id;
        int type;
        double hour_no;
        double total;
        double discount;
        String status = Keys.PENDING_TEACHER;
        String note = "";
        String start_date = "";
        String start_time = "";
        String payment_method = Keys.CASH;
        String coupon_code;
        int is_confirmed;
        int is_teacher_rated;
        boolean paid;
        String created_at = now();
        List<Integer> days = new ArrayList<>();
        List<Integer> files = new ArrayList<>();

        double payable() {
            return round(total * (1 - discount / 100));
        }
    }

    static final class Rating {
        int training_id;
        int teacher_id;
        int student_id;
        double value;
        String text;
        String created_at = now();
    }

    static final class Notice {
        String id;
        int user_id;
        String from_id;
        String type;
        String title_en;
        String title_ar;
        String text_en;
        String text_ar;
        String url;
        String read_at;
        String open_at;
        String created_at = now();
    }

    static final class Operation {
        int id;
        int user_id;
        String type;
        String credit_type;
        double value;
        String description_en;
        String description_ar;
        String created_at = now();
    }

    static final class Chat {
        String id;
        int student_id;
        int teacher_id;
        int training_id;
        String last_message = "";
        String created_at = now();
        String updated_at = created_at;
    }

    static final class Message {
        String id;
        String chat_id;
        int senderID;
        int is_file;
        String content;
        String read_at;
        String createdAt = now();
    }

    static final class Webinar {
        int id;
        int created_by;
        String name;
        String description;
        int category_id;
        int sub_category_id;
        String price;
        String start_date;
        String start_time;
        String currency;
        String status;
        Set<Integer> participants = new LinkedHashSet<>();
        Set<Integer> paid = new LinkedHashSet<>();
        Set<Integer> favourites = new LinkedHashSet<>();
        List<JsonObject> invitations = new ArrayList<>();
        String created_at = now();

        double priceValue() {
            try {
                return Double.parseDouble(price);
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    static final class Video {
        int id;
        int course_id;
        String video_title;
        String description;
        String video_url;
        int status = 1;
        String created_at = now();
        String updated_at = created_at;
    }

    static final class Course {
        int id;
        int user_id;
        String title;
        String description;
        int specialization;
        int sub_specialization;
        String amount;
        String image_url = "";
        int status = 1;
        List<Video> videos = new ArrayList<>();
        Set<Integer> subscribers = new LinkedHashSet<>();
        String created_at = now();
    }

    static final class StoredFile {
        int id;
        String name;
        String display_name;
        String extension;
        String type;
        byte[] bytes;
    }
    //endregion

    final List<Place> countries = load("countries.json", new TypeToken<List<Place>>() { }.getType());
    final List<Topic> specialities = load("specialities.json", new TypeToken<List<Topic>>() { }.getType());
    final List<Topic> days = load("days.json", new TypeToken<List<Topic>>() { }.getType());
    final List<Topic> qualifications = load("qualifications.json", new TypeToken<List<Topic>>() { }.getType());
    final List<Promo> promos = load("promo_codes.json", new TypeToken<List<Promo>>() { }.getType());
    final JsonObject texts = load("texts.json", JsonObject.class);

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Training> trainings = new LinkedHashMap<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Operation> operations = new ArrayList<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Webinar> webinars = new LinkedHashMap<>();
    final Map<Integer, Course> courses = new LinkedHashMap<>();
    final Map<Integer, StoredFile> files = new LinkedHashMap<>();
    final List<JsonObject> contacts = new ArrayList<>();
    /** Times each speciality was searched for or requested: the "most searched" list. */
    final Map<Integer, Integer> searches = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** PayPal orders whose payment has been added to a balance. */
    final Set<String> creditedOrders = new LinkedHashSet<>();
    private int seq;

    int next() {
        return ++seq;
    }

    //region Loading and small helpers
    private static <T> T load(String name, Type type) {
        try (InputStream in = open(name); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Res.GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("stub server data file " + name, e);
        }
    }

    /** A data file from the classpath (stubs/server-data is a test resource root), else from that folder. */
    private static InputStream open(String name) throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        return in != null ? in : Files.newInputStream(Path.of("stubs", "server-data", name));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static String random(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }

    /** A 6-digit code without a leading zero (the app sends codes as ints). */
    static String code() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    static String hash(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = (Math.max(page, 1) - 1) * Keys.PAGE_SIZE;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + Keys.PAGE_SIZE)));
    }
    //endregion

    //region Look-ups
    User userOfToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByEmail(String email) {
        for (User user : users.values())
            if (user.email != null && user.email.equalsIgnoreCase(email.trim()))
                return user;
        return null;
    }

    User userByMobile(String mobile) {
        for (User user : users.values())
            if (!mobile.isEmpty() && mobile.equals(user.mobile))
                return user;
        return null;
    }

    String issueToken(User user) {
        String token = random(24);
        tokens.put(token, user.id);
        return token;
    }

    Place country(int id) {
        for (Place country : countries)
            if (country.id == id)
                return country;
        return null;
    }

    Place city(int id) {
        for (Place country : countries)
            for (Place city : country.cities)
                if (city.id == id)
                    return city;
        return null;
    }

    Topic speciality(int id) {
        for (Topic speciality : specialities)
            if (speciality.id == id)
                return speciality;
        return null;
    }

    Topic sub(int id) {
        for (Topic speciality : specialities)
            for (Topic sub : speciality.subs)
                if (sub.id == id)
                    return sub;
        return null;
    }

    Topic specialityOfSub(int subId) {
        for (Topic speciality : specialities)
            for (Topic sub : speciality.subs)
                if (sub.id == subId)
                    return speciality;
        return null;
    }

    Topic day(int id) {
        for (Topic day : days)
            if (day.id == id)
                return day;
        return null;
    }

    Promo promo(String code) {
        for (Promo promo : promos)
            if (promo.code.equalsIgnoreCase(code.trim()))
                return promo;
        return null;
    }

    double rating(User user) {
        double sum = 0;
        int count = 0;
        for (Rating rating : ratings)
            if (rating.teacher_id == user.id) {
                sum += rating.value;
                count++;
            }
        return count == 0 ? 0 : round(sum / count);
    }

    int ratingsCount(User user) {
        int count = 0;
        for (Rating rating : ratings)
            if (rating.teacher_id == user.id)
                count++;
        return count;
    }
    //endregion

    //region Changes that leave a trace
    void notify(User to, String type, Object fromId, String titleEn, String titleAr, String textEn, String textAr, String url) {
        Notice notice = new Notice();
        notice.id = String.valueOf(next());
        notice.user_id = to.id;
        notice.from_id = String.valueOf(fromId);
        notice.type = type;
        notice.title_en = titleEn;
        notice.title_ar = titleAr;
        notice.text_en = textEn;
        notice.text_ar = textAr;
        notice.url = url;
        notices.add(notice);
    }

    void operation(User user, String type, String creditType, double usd, String descriptionEn, String descriptionAr) {
        Operation operation = new Operation();
        operation.id = next();
        operation.user_id = user.id;
        operation.type = type;
        operation.credit_type = creditType;
        operation.value = round(usd);
        operation.description_en = descriptionEn;
        operation.description_ar = descriptionAr;
        operations.add(operation);
    }

    StoredFile keep(Req.Upload upload) {
        StoredFile file = new StoredFile();
        file.id = next();
        String original = upload.fileName == null || upload.fileName.isEmpty() ? "file" : upload.fileName;
        int dot = original.lastIndexOf('.');
        file.extension = dot >= 0 ? original.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        file.display_name = original;
        file.name = Keys.UPLOADS + file.id + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        file.type = upload.type;
        file.bytes = upload.bytes;
        files.put(file.id, file);
        return file;
    }

    StoredFile fileNamed(String name) {
        for (StoredFile file : files.values())
            if (file.name.equals(name))
                return file;
        return null;
    }
    //endregion

    //region JSON views (keys as the app's models declare them)
    JsonObject place(Place place, String lang) {
        return place == null ? null : obj("id", place.id, "code", place.code == null ? "" : place.code,
                "text", place.name(lang), "icon", "", "iconUrl", "");
    }

    JsonObject topic(Topic topic, String lang) {
        return obj("id", topic.id, "text", topic.name(lang));
    }

    /** A speciality as Speciality and WebinarSpecialitiesModel read it. */
    JsonObject speciality(Topic speciality, String lang, List<Topic> subs, List<Topic> userSubs) {
        JsonArray subList = new JsonArray();
        for (Topic sub : subs)
            subList.add(topic(sub, lang));
        JsonArray userList = new JsonArray();
        for (Topic sub : userSubs)
            userList.add(topic(sub, lang));
        return obj("id", speciality.id, "text", speciality.name(lang), "name", speciality.name(lang),
                "name_en", speciality.name_en, "icon", "", "iconUrl", "",
                "sub_specialties", subList, "user_sub_specialties", userList);
    }

    /** A user's specialities, each holding just the sub-specialities the user chose. */
    JsonArray userSpecialities(User user, String lang) {
        JsonArray list = new JsonArray();
        for (Topic speciality : specialities) {
            List<Topic> chosen = new ArrayList<>();
            for (Topic sub : speciality.subs)
                if (user.subs.contains(sub.id))
                    chosen.add(sub);
            if (!chosen.isEmpty())
                list.add(speciality(speciality, lang, chosen, chosen));
        }
        return list;
    }

    JsonArray days(List<Integer> ids, String lang) {
        JsonArray list = new JsonArray();
        for (int id : ids) {
            Topic day = day(id);
            if (day != null)
                list.add(topic(day, lang));
        }
        return list;
    }

    /** A Person. Cash shows to its owner only; favstatus to another signed-in viewer. */
    JsonObject person(User user, Req r, User viewer) {
        String lang = r.lang();
        double rate = r.rate();
        JsonObject o = obj("id", user.id, "type", user.type, "email", user.email, "mobile", user.mobile,
                "name", user.fullName(), "fullName", user.fullName(), "first_name", user.first_name, "last_name", user.last_name,
                "photo", user.photo, "photoUrl", user.photo, "avatarURL", user.avatar, "gender", user.gender, "birth_date", user.birth_date,
                "description", user.description, "country_id", user.country_id, "city_id", user.city_id,
                "nationality_id", user.nationality_id, "country", place(country(user.country_id), lang),
                "city", place(city(user.city_id), lang), "nationality", place(country(user.nationality_id), lang),
                "address", user.address, "rating", rating(user), "ratings_count", ratingsCount(user),
                "is_online", user.is_online, "is_interview", user.is_interview,
                "online_price", round(user.online_price * rate), "interview_price", round(user.interview_price * rate),
                "online_price_dolar", user.online_price, "interview_price_dolar", user.interview_price,
                "is_mobile_verified", user.is_mobile_verified, "is_public", user.is_public,
                "is_profile_completed", user.is_profile_completed, "qualifications", user.qualifications,
                "experiences", user.experiences, "exp_des", user.exp_des, "general_file", user.general_file,
                "special_video", user.special_video, "training_type", userSpecialities(user, lang),
                "days", days(user.days, lang), "social_media_type", user.social_media_type,
                "social_media_id", user.social_media_id, "createdAt", user.created_at, "updatedAt", user.updated_at,
                "profileURL", StubServer.baseUrl() + "profile/" + user.id);
        if (viewer != null && viewer.id == user.id) {
            o.addProperty("available_cash", round(user.available_cash * rate));
            o.addProperty("total_cash", round(user.total_cash * rate));
            o.addProperty("pending_cash", round(user.pending_cash * rate));
            o.addProperty("nonPaid", round(user.non_paid * rate));
        } else if (viewer != null) {
            o.addProperty("favstatus", String.valueOf(viewer.favourites.contains(user.id)));
        }
        return o;
    }

    JsonObject training(Training t, Req r, User viewer) {
        String base = StubServer.baseUrl();
        JsonArray files = new JsonArray();
        for (int id : t.files) {
            StoredFile file = this.files.get(id);
            if (file != null)
                files.add(obj("display_name", file.display_name, "file_url", base + "en/" + file.name, "extension", file.extension));
        }
        return obj("id", t.id, "student_id", t.student_id, "teacher_id", t.teacher_id, "sub_id", t.sub_id,
                "status", t.status, "type", String.valueOf(t.type), "hour_no", t.hour_no, "total", t.total,
                "note", t.note, "is_confirmed", t.is_confirmed, "created_at", t.created_at,
                "start_time", t.start_time, "days", days(t.days, r.lang()), "files", files,
                "currencyTotal", round(t.total * r.rate()), "currencyTotalDiscount", round(t.payable() * r.rate()),
                "is_teacher_rated", t.is_teacher_rated, "payment_method", t.payment_method,
                "teacher_data", person(users.get(t.teacher_id), r, viewer),
                "student_data", person(users.get(t.student_id), r, viewer));
    }

    JsonObject notice(Notice n, Req r) {
        boolean ar = r.ar();
        return obj("id", n.id, "from_id", n.from_id, "type", n.type, "title", ar ? n.title_ar : n.title_en,
                "text", n.text_ar, "text_en", n.text_en, "url", n.url, "read_at", n.read_at, "open_at", n.open_at, "created_at", n.created_at);
    }

    JsonObject operation(Operation o, Req r) {
        return obj("id", o.id, "user_id", o.user_id, "type", o.type, "credit_type", o.credit_type, "value", o.value,
                "currencyValue", round(o.value * r.rate()), "created_at", o.created_at,
                "description", r.ar() ? o.description_ar : o.description_en);
    }

    JsonObject chat(Chat c, Req r, User viewer) {
        return obj("id", c.id, "student_id", c.student_id, "teacher_id", c.teacher_id,
                "student", person(users.get(c.student_id), r, viewer), "teacher", person(users.get(c.teacher_id), r, viewer),
                "text", c.last_message, "lastMessage", c.last_message, "created_at", c.created_at, "updatedAt", c.updated_at);
    }
    //endregion
}
