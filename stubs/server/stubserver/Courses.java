/*
 * Keeps courses and their videos in Store.db.courses; add and edit read the multipart form through
 * fill, which validates before it writes, and the comma-joined video fields are paired by index.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.Res.ok;

/**
 * Online courses with their videos: a tutor adds and edits them (multipart, with a thumbnail),
 * others search and open them.
 */
final class Courses {
    private Courses() {
    }

    private static Store.Course course(Req r) {
        Store.Course course = Store.db.courses.get(r.num("course_id", 0));
        if (course == null)
            throw Res.fail(404, "not_found", r.say("The course was not found.", "الدورة غير موجودة."));
        return course;
    }

    /** The app sends the videos as comma-joined titles, descriptions and links. */
    private static List<String> split(Req r, String name) {
        List<String> list = new ArrayList<>();
        for (String item : r.text(name).split(","))
            if (!item.trim().isEmpty())
                list.add(item.trim());
        return list;
    }

    private static String at(List<String> list, int index) {
        return index < list.size() ? list.get(index) : "";
    }

    /** Fills the course from the form; speciality keys differ between add and edit. */
    private static void fill(Req r, Store.Course course, String specialityKey, String subKey) {
        Store db = Store.db;
        int speciality = r.has(specialityKey) ? r.num(specialityKey, 0) : course.specialization;
        int sub = r.has(subKey) ? r.num(subKey, 0) : course.sub_specialization;
        Store.Topic topic = db.speciality(speciality);
        new Res.Errors()
                .check(r.text("course_title").isEmpty(), "course_title", r.say("The title is required.", "العنوان مطلوب."))
                .check(topic == null, specialityKey, r.say("The speciality is invalid.", "التخصص غير صالح."))
                .check(sub != 0 && (topic == null || !topic.subs.contains(db.sub(sub))), subKey, r.say("The sub-speciality is invalid.", "التخصص الفرعي غير صالح."))
                .check(!r.text("amount").isEmpty() && r.dbl("amount", -1) < 0, "amount", r.say("The amount is invalid.", "المبلغ غير صالح."))
                .raise();
        course.title = r.text("course_title");
        course.description = r.text("course_description");
        course.specialization = speciality;
        course.sub_specialization = sub;
        course.amount = String.format(Locale.ENGLISH, "%.2f", r.dbl("amount", 0));
        Req.Upload thumbnail = r.file();
        if (thumbnail != null && thumbnail.bytes.length > 0)
            course.image_url = StubServer.baseUrl() + "en/" + db.keep(thumbnail).name;
    }

    private static Store.Video video(Store.Course course, String title, String description, String url) {
        Store.Video video = new Store.Video();
        video.id = Store.db.next();
        video.course_id = course.id;
        video.video_title = title;
        video.description = description;
        video.video_url = url;
        return video;
    }

    static Res add(Req r) {
        Store.User user = r.user();
        if (!user.trainer())
            throw Res.fail(403, "forbidden", r.say("Only a tutor can add a course.", "يمكن للمدرب فقط إضافة دورة."));
        Store.Course course = new Store.Course();
        course.user_id = user.id;
        fill(r, course, "specialization", "sub_specialization");
        course.id = Store.db.next();
        List<String> titles = split(r, "video_title");
        List<String> descriptions = split(r, "video_description");
        List<String> links = split(r, "video_url");
        for (int i = 0; i < Math.max(titles.size(), links.size()); i++)
            course.videos.add(video(course, at(titles, i), at(descriptions, i), at(links, i)));
        Store.db.courses.put(course.id, course);
        return ok("status", true, "data", r.say("The course has been added.", "تمت إضافة الدورة."));
    }

    /** video_id lists the kept videos in order; the rows after them are new ones. */
    static Res edit(Req r) {
        Store.User user = r.user();
        Store.Course course = course(r);
        if (course.user_id != user.id)
            throw Res.fail(403, "forbidden", r.say("This is not your course.", "هذه الدورة ليست لك."));
        fill(r, course, "speciality", "sub_speciality");
        List<String> ids = split(r, "video_id");
        List<String> titles = split(r, "video_title");
        List<String> descriptions = split(r, "video_description");
        List<String> links = split(r, "video_url");
        List<Store.Video> videos = new ArrayList<>();
        for (int i = 0; i < Math.max(titles.size(), links.size()); i++) {
            Store.Video video = null;
            if (i < ids.size())
                for (Store.Video old : course.videos)
                    if (String.valueOf(old.id).equals(ids.get(i)))
                        video = old;
            if (video == null) {
                videos.add(video(course, at(titles, i), at(descriptions, i), at(links, i)));
                continue;
            }
            video.video_title = at(titles, i);
            video.description = at(descriptions, i);
            video.video_url = at(links, i);
            video.updated_at = Store.now();
            videos.add(video);
        }
        course.videos = videos;
        return ok("status", true, "data", r.say("The course has been updated.", "تم تحديث الدورة."));
    }

    private static List<List<JsonObject>> named(Store.Topic topic) {
        List<List<JsonObject>> list = new ArrayList<>();
        if (topic != null)
            list.add(List.of(Res.obj("id", String.valueOf(topic.id), "name_en", topic.name_en)));
        return list;
    }

    /** As OnlineCourseDetailsModel (and OnlineSearchModel) read it. */
    private static JsonObject details(Store.Course course, Store.User viewer) {
        Store db = Store.db;
        Store.User tutor = db.users.get(course.user_id);
        return Res.obj("id", course.id, "title", course.title, "description", course.description, "amount", course.amount,
                "image_url", course.image_url, "Tutor_Firstname", tutor.first_name, "Tutor_LastName", tutor.last_name,
                "specialization", named(db.speciality(course.specialization)),
                "sub_specialization", named(db.sub(course.sub_specialization)), "videos", course.videos,
                "user_id", course.user_id, "currency", "USD",
                "paid_staus", String.valueOf(viewer != null && (viewer.id == course.user_id || course.subscribers.contains(viewer.id))));
    }

    static Res details(Req r) {
        Store.User user = r.user();
        return ok("status", true, "data", List.of(details(course(r), user)));
    }

    static Res search(Req r) {
        Store db = Store.db;
        Store.User viewer = r.viewer();
        String text = r.text("search_text").toLowerCase();
        int speciality = r.num("specialisation", 0);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Course course : db.courses.values()) {
            Store.User tutor = db.users.get(course.user_id);
            Store.Topic sub = db.sub(course.sub_specialization);
            if (course.status == 1 && (speciality == 0 || course.specialization == speciality)
                    && (course.title + " " + course.description + " " + tutor.fullName() + " " + (sub == null ? "" : sub.name(r.lang())))
                    .toLowerCase().contains(text))
                data.add(details(course, viewer));
        }
        if (data.isEmpty())
            return ok("status", false, "error", r.say("No courses were found.", "لم يتم العثور على دورات."), "data", data);
        return ok("status", true, "data", data);
    }

    static Res byTutor(Req r) {
        Store db = Store.db;
        Store.User viewer = r.user();
        int tutor = r.num("user_id", 0);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Course course : db.courses.values())
            if (course.user_id == tutor) {
                List<JsonObject> subscribers = new ArrayList<>();
                for (int id : course.subscribers)
                    subscribers.add(db.person(db.users.get(id), r, viewer));
                data.add(Res.obj("id", course.id, "title", course.title, "amount", course.amount, "status", course.status,
                        "subscribers", subscribers));
            }
        return ok("status", true, "data", data);
    }

    /** The specialities that have courses. */
    static Res specialities(Req r) {
        Store db = Store.db;
        Set<Integer> used = new LinkedHashSet<>();
        for (Store.Course course : db.courses.values())
            used.add(course.specialization);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Topic speciality : db.specialities)
            if (used.contains(speciality.id))
                data.add(db.speciality(speciality, r.lang(), speciality.subs, List.of()));
        return ok("status", true, "data", data);
    }
}
