/*
 * Answers the catalog endpoints straight from the in-memory Store.db, worded in each request's
 * lang(); contact messages are kept in Store.db.contacts and logged, not sent on.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Res.ok;

/**
 * What the data files hold (countries, cities, days, specialities, qualifications, the about and
 * policy texts), the user's own specialities, the most searched ones, and contact messages.
 */
final class Catalog {
    private Catalog() {
    }

    static Res countries(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (Store.Place country : Store.db.countries)
            data.add(Store.db.place(country, r.lang()));
        return ok("status", true, "data", data);
    }

    static Res cities(Req r) {
        Store.Place country = Store.db.country(r.num("id", 0));
        if (country == null)
            throw Res.fail(404, "not_found", r.say("The country was not found.", "الدولة غير موجودة."));
        List<JsonObject> data = new ArrayList<>();
        for (Store.Place city : country.cities)
            data.add(Store.db.place(city, r.lang()));
        return ok("status", true, "data", data);
    }

    static Res days(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic day : Store.db.days)
            data.add(Store.db.topic(day, r.lang()));
        return ok("status", true, "data", data);
    }

    /** Every speciality with all its sub-specialities. */
    static Res specialities(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic speciality : Store.db.specialities)
            data.add(Store.db.speciality(speciality, r.lang(), speciality.subs, List.of()));
        return ok("status", true, "data", data);
    }

    /** Every sub-speciality by name (SubSpecialityResponse). */
    static Res subSpecialities(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic speciality : Store.db.specialities)
            for (Store.Topic sub : speciality.subs)
                data.add(Store.db.topic(sub, r.lang()));
        return ok("status", true, "data", data);
    }

    /** Every sub-speciality with its speciality (Subject). */
    static Res subjects(Req r) {
        r.user();
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic speciality : Store.db.specialities)
            for (Store.Topic sub : speciality.subs)
                data.add(Res.obj("id", sub.id, "text", sub.name(r.lang()), "speciality", Store.db.topic(speciality, r.lang())));
        return ok("status", true, "data", data);
    }

    /** A user's specialities; one body for both shapes the app reads from this URL. */
    static Res userSpecialities(Req r) {
        Store.User user = Store.db.users.get(r.num("id", 0));
        if (user == null)
            throw Res.fail(404, "not_found", r.say("The account was not found.", "الحساب غير موجود."));
        return ok("status", true, "data", Store.db.userSpecialities(user, r.lang()));
    }

    static Res mySpecialities(Req r) {
        return ok("status", true, "data", Store.db.userSpecialities(r.user(), r.lang()));
    }

    /** A trainer's sub-specialities (SubSpeciality), to pick one for a request. */
    static Res teacherSubs(Req r) {
        r.user();
        Store.User teacher = Store.db.users.get(r.num("id_teacher", 0));
        if (teacher == null)
            throw Res.fail(404, "not_found", r.say("The trainer was not found.", "المدرب غير موجود."));
        List<JsonObject> data = new ArrayList<>();
        for (int id : teacher.subs)
            data.add(Store.db.topic(Store.db.sub(id), r.lang()));
        return ok("status", true, "data", data);
    }

    static Res qualifications(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic qualification : Store.db.qualifications)
            data.add(Res.obj("id", qualification.id, "name_en", qualification.name_en, "name", qualification.name(r.lang())));
        return ok("status", true, "data", data);
    }

    /** Specialities by how often they were searched for or requested. */
    static Res mostSearched(Req r) {
        Store db = Store.db;
        List<Store.Topic> list = new ArrayList<>(db.specialities);
        list.sort(Comparator.comparingInt((Store.Topic speciality) -> -db.searches.getOrDefault(speciality.id, 0)));
        int limit = r.num("page_limit", list.size()) > 0 ? r.num("page_limit", list.size()) : list.size();
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic speciality : list.subList(0, Math.min(limit, list.size())))
            data.add(Res.obj("id", speciality.id, "name", speciality.name(r.lang()), "name_en", speciality.name_en));
        return ok("status", true, "data", data);
    }

    static Res policy(Req r) {
        JsonObject policy = Store.db.texts.getAsJsonObject("policy");
        if (!policy.has(r.text("type")))
            throw Res.fail(404, "not_found", "No such policy.");
        return ok("text", policy.getAsJsonObject(r.text("type")).get(r.lang()).getAsString());
    }

    static Res about(Req r) {
        return ok("data", Res.obj("text", Store.db.texts.getAsJsonObject("about").get(r.lang()).getAsString()));
    }

    static Res contact(Req r) {
        new Res.Errors()
                .check(r.text("name").isEmpty(), "name", r.say("The name is required.", "الاسم مطلوب."))
                .check(!Accounts.isEmail(r.text("email")), "email", r.say("The email must be a valid email address.", "يجب أن يكون البريد الإلكتروني صالحاً."))
                .check(r.text("subject").isEmpty(), "subject", r.say("The subject is required.", "الموضوع مطلوب."))
                .check(r.text("text").isEmpty(), "text", r.say("The message is required.", "الرسالة مطلوبة."))
                .raise();
        Store.db.contacts.add(Res.obj("name", r.text("name"), "email", r.text("email"), "subject", r.text("subject"),
                "text", r.text("text"), "created_at", Store.now()));
        StubServer.log("contact message from " + r.text("email") + ": " + r.text("subject"));
        return ok("message", r.say("Your message has been sent. Thank you.", "تم إرسال رسالتك. شكراً لك."));
    }
}
