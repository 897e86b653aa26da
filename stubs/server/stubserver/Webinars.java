package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static stubserver.Res.ok;

/**
 * Webinars: a tutor's own list, adding and editing, browsing, search, favourites, joining (paid
 * from the balance when the webinar has a price), participants and invitations.
 */
final class Webinars {
    private Webinars() {
    }

    private static Store.Webinar webinar(Req r, String idName) {
        Store.Webinar webinar = Store.db.webinars.get(r.num(idName, 0));
        if (webinar == null)
            throw Res.fail(404, "not_found", r.say("The webinar was not found.", "الندوة غير موجودة."));
        return webinar;
    }

    /** A date or time as the pickers send it (unpadded), written padded; null when unreadable. */
    private static String normal(String text, String in, String out) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat(in, Locale.ENGLISH);
            parser.setLenient(false);
            return new SimpleDateFormat(out, Locale.ENGLISH).format(parser.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    private static double usd(Store.Webinar webinar) {
        return webinar.priceValue() / Keys.RATES.getOrDefault(webinar.currency, 1.0);
    }

    /** Fills the fields sent (all of them when adding); 422 on a wrong one. */
    private static void fill(Req r, Store.Webinar webinar, boolean adding) {
        Store db = Store.db;
        String date = r.has("start_date") ? normal(r.text("start_date"), "yyyy-M-d", "yyyy-MM-dd") : webinar.start_date;
        String time = r.has("start_time") ? normal(r.text("start_time"), "H:m:s", "HH:mm:ss") : webinar.start_time;
        if (time == null && r.has("start_time"))
            time = normal(r.text("start_time"), "H:m", "HH:mm:ss");
        int category = r.has("category_id") ? r.num("category_id", 0) : webinar.category_id;
        int sub = r.has("sub_category_id") ? r.num("sub_category_id", 0) : webinar.sub_category_id;
        Store.Topic speciality = db.speciality(category);
        new Res.Errors()
                .check((adding || r.has("name")) && r.text("name").isEmpty(), "name", r.say("The name is required.", "الاسم مطلوب."))
                .check(date == null, "start_date", r.say("The start date is invalid.", "تاريخ البدء غير صالح."))
                .check(time == null, "start_time", r.say("The start time is invalid.", "وقت البدء غير صالح."))
                .check(speciality == null, "category_id", r.say("The category is invalid.", "التصنيف غير صالح."))
                .check(sub != 0 && (speciality == null || !speciality.subs.contains(db.sub(sub))), "sub_category_id", r.say("The sub-category is invalid.", "التصنيف الفرعي غير صالح."))
                .check(!r.text("price").isEmpty() && r.dbl("price", -1) < 0, "price", r.say("The price is invalid.", "السعر غير صالح."))
                .raise();
        if (r.has("name")) webinar.name = r.text("name");
        if (r.has("description")) webinar.description = r.text("description");
        if (r.has("price") || adding) webinar.price = r.dbl("price", 0) == 0 ? "0" : r.text("price");
        if (r.has("currency") || adding) webinar.currency = Keys.RATES.containsKey(r.text("currency")) ? r.text("currency") : "USD";
        if (r.has("status") || adding) webinar.status = r.text("status").isEmpty() ? Keys.WEBINAR_OPEN : r.text("status");
        webinar.start_date = date;
        webinar.start_time = time;
        webinar.category_id = category;
        webinar.sub_category_id = sub;
    }

    static Res add(Req r) {
        Store.User user = r.user();
        if (!user.trainer())
            throw Res.fail(403, "forbidden", r.say("Only a tutor can add a webinar.", "يمكن للمدرب فقط إضافة ندوة."));
        Store.Webinar webinar = new Store.Webinar();
        webinar.created_by = user.id;
        fill(r, webinar, true);
        webinar.id = Store.db.next();
        Store.db.webinars.put(webinar.id, webinar);
        return ok("status", true, "message", r.say("The webinar has been added.", "تمت إضافة الندوة."), "data", webinar.id);
    }

    static Res edit(Req r) {
        Store.User user = r.user();
        Store.Webinar webinar = webinar(r, "webinar_id");
        if (webinar.created_by != user.id)
            throw Res.fail(403, "forbidden", r.say("This is not your webinar.", "هذه الندوة ليست لك."));
        fill(r, webinar, false);
        return ok("status", true, "message", r.say("The webinar has been updated.", "تم تحديث الندوة."));
    }

    //region Views
    /** As WebinarUpcomingModel reads it. paid_staus: paid already, or the balance covers the price. */
    private static JsonObject upcoming(Req r, Store.Webinar webinar, Store.User viewer) {
        Store.User tutor = Store.db.users.get(webinar.created_by);
        boolean paid = viewer != null && (webinar.paid.contains(viewer.id) || webinar.created_by == viewer.id
                || viewer.available_cash + 0.005 >= usd(webinar));
        return Res.obj("webinat_id", webinar.id, "webinar_id", webinar.id, "webinar_name", webinar.name,
                "webinar_description", webinar.description, "price", webinar.price, "start_date", webinar.start_date,
                "start_time", webinar.start_time, "status", webinar.status, "currency", webinar.currency,
                "Tutor_Firstname", tutor.first_name, "Tutor_LastName", tutor.last_name, "Tutor_profile_image", tutor.photo,
                "user_id", String.valueOf(webinar.created_by),
                "favstatus", String.valueOf(viewer != null && webinar.favourites.contains(viewer.id)),
                "paid_staus", String.valueOf(paid),
                "share_url", StubServer.baseUrl() + r.lang() + "/webinar/" + webinar.id);
    }

    /** As SearchResultWebinarModel (a tutor's list) reads it. */
    private static JsonObject tutorView(Req r, Store.Webinar webinar) {
        Store db = Store.db;
        Store.User tutor = db.users.get(webinar.created_by);
        List<JsonObject> category = new ArrayList<>();
        Store.Topic speciality = db.speciality(webinar.category_id);
        if (speciality != null)
            category.add(Res.obj("name_en", speciality.name_en, "name", speciality.name(r.lang())));
        List<JsonObject> subCategory = new ArrayList<>();
        Store.Topic sub = db.sub(webinar.sub_category_id);
        if (sub != null)
            subCategory.add(Res.obj("name_en", sub.name_en, "name", sub.name(r.lang())));
        return Res.obj("webinat_id", webinar.id, "status", webinar.status, "webinar_name", webinar.name,
                "webinar_description", webinar.description, "price", webinar.price, "start_date", webinar.start_date,
                "start_time", webinar.start_time, "category_id", webinar.category_id, "sub_category_id", webinar.sub_category_id,
                "currency", webinar.currency, "Tutor_Firstname", tutor.first_name, "Tutor_LastName", tutor.last_name,
                "Tutor_profile_image", tutor.photo, "participant_count", webinar.participants.size(),
                "category_name", category, "sub_category_name", subCategory);
    }

    /** Open webinars from today on that the viewer does not run, passing the filter. */
    private static Res upcomingList(Req r, Store.User viewer, Predicate<Store.Webinar> filter) {
        List<JsonObject> data = new ArrayList<>();
        for (Store.Webinar webinar : Store.db.webinars.values())
            if (Keys.WEBINAR_OPEN.equalsIgnoreCase(webinar.status) && webinar.start_date.compareTo(Store.today()) >= 0
                    && (viewer == null || webinar.created_by != viewer.id) && filter.test(webinar))
                data.add(upcoming(r, webinar, viewer));
        return ok("status", true, "data", data);
    }

    private static Store.User viewerOf(Req r) {
        Store.User byId = Store.db.users.get(r.num("user_id", 0));
        return byId != null ? byId : r.viewer();
    }
    //endregion

    static Res all(Req r) {
        return upcomingList(r, r.viewer(), webinar -> true);
    }

    static Res upcoming(Req r) {
        return upcomingList(r, viewerOf(r), webinar -> true);
    }

    /** Webinars in the viewer's specialities (all upcoming ones for a viewer without any). */
    static Res suggested(Req r) {
        Store db = Store.db;
        Store.User viewer = viewerOf(r);
        List<Integer> mine = new ArrayList<>();
        if (viewer != null)
            for (int sub : viewer.subs)
                mine.add(db.specialityOfSub(sub).id);
        return upcomingList(r, viewer, webinar -> mine.isEmpty() || mine.contains(webinar.category_id));
    }

    static Res search(Req r) {
        String text = r.text("search_text").toLowerCase();
        return upcomingList(r, r.viewer(), webinar -> {
            Store.User tutor = Store.db.users.get(webinar.created_by);
            return (webinar.name + " " + webinar.description + " " + tutor.fullName()).toLowerCase().contains(text);
        });
    }

    static Res byTutor(Req r) {
        int tutor = r.num("user_id", 0);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Webinar webinar : Store.db.webinars.values())
            if (webinar.created_by == tutor)
                data.add(tutorView(r, webinar));
        return ok("status", true, "data", data);
    }

    static Res participants(Req r) {
        Store.Webinar webinar = webinar(r, "webi_id");
        List<JsonObject> data = new ArrayList<>();
        for (int id : webinar.participants) {
            Store.User user = Store.db.users.get(id);
            data.add(Res.obj("first_name", user.first_name, "last_name", user.last_name, "photo", user.photo));
        }
        return ok("status", true, "data", data);
    }

    static Res addFavourite(Req r) {
        Store.User user = r.user();
        webinar(r, "fav_webi_id").favourites.add(user.id);
        return ok("status", true, "message", r.say("Added to favourites.", "تمت الإضافة إلى المفضلة."));
    }

    static Res removeFavourite(Req r) {
        Store.User user = r.user();
        webinar(r, "favorite_id").favourites.remove(user.id);
        return ok("status", true, "message", r.say("Removed from favourites.", "تمت الإزالة من المفضلة."));
    }

    /** The room link; a priced webinar is paid once from the balance, the tutor earning it less the site's share. */
    static Res join(Req r) {
        Store db = Store.db;
        Store.User user = r.user();
        Store.Webinar webinar = webinar(r, "webinar_id");
        if (!Keys.WEBINAR_OPEN.equalsIgnoreCase(webinar.status))
            return ok("status", false, "error", r.say("This webinar is closed.", "هذه الندوة مغلقة."));
        if (webinar.created_by != user.id && webinar.priceValue() > 0 && !webinar.paid.contains(user.id)) {
            double price = Store.round(usd(webinar));
            if (user.available_cash + 0.005 < price)
                return ok("status", false, "error", r.say("Your balance is not enough to join this webinar.", "رصيدك غير كافٍ للانضمام إلى هذه الندوة."));
            Store.User tutor = db.users.get(webinar.created_by);
            double earned = Store.round(price * (1 - Keys.COMMISSION));
            user.available_cash = Store.round(user.available_cash - price);
            tutor.available_cash = Store.round(tutor.available_cash + earned);
            tutor.total_cash = Store.round(tutor.total_cash + earned);
            db.operation(user, "webinar", Keys.DEBIT, price, "Webinar: " + webinar.name, "ندوة: " + webinar.name);
            db.operation(tutor, "webinar", Keys.CREDIT, earned, "Webinar: " + webinar.name, "ندوة: " + webinar.name);
            webinar.paid.add(user.id);
        }
        if (webinar.created_by != user.id)
            webinar.participants.add(user.id);
        return ok("status", true, "data", StubServer.baseUrl() + "meeting/webinar/" + webinar.id);
    }

    static Res invite(Req r) {
        Store db = Store.db;
        Store.User user = r.user();
        Store.Webinar webinar = webinar(r, "webinar_id");
        if (webinar.created_by != user.id)
            throw Res.fail(403, "forbidden", r.say("This is not your webinar.", "هذه الندوة ليست لك."));
        String email = r.text("email");
        if (!Accounts.isEmail(email))
            throw Res.invalid("email", r.say("The email must be a valid email address.", "يجب أن يكون البريد الإلكتروني صالحاً."));
        webinar.invitations.add(Res.obj("email", email, "message", r.text("message"), "amount", r.text("amount"),
                "title", r.text("title"), "created_at", Store.now()));
        Store.User invited = db.userByEmail(email);
        if (invited != null) {
            String text = r.text("message").isEmpty() ? webinar.name : r.text("message");
            db.notify(invited, Keys.NOTE_USER, webinar.id, r.text("title"), r.text("title"), text, text,
                    StubServer.baseUrl() + invited.locale + "/webinar");
        }
        return ok("status", true, "message", r.say("The invitation has been sent.", "تم إرسال الدعوة."));
    }
}
