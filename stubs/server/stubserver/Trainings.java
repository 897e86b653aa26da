/*
 * Handles training requests. The create handler validates a request and stores it, and the accept,
 * reject and confirm handlers move it through the statuses in the class comment, each time
 * notifying the other side. When the trainee accepts a request whose payment method is website,
 * the payable amount moves from the trainee's available cash to the trainer's pending cash. The
 * trainee's confirmation then credits the trainer with that amount less the commission; for a cash
 * training it instead adds the commission to the trainer's dues. A chat is created the first time
 * it is asked for and is keyed by a pair of user ids or by the request id.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Res.ok;

/**
 * Training requests and their statuses, ratings, promo codes, chats and the session link.
 *
 * pending_teacher -(teacher accepts)-> pending_student -(trainee accepts, paying from the balance
 * when the method is "website")-> progress -(teacher confirms, then trainee confirms)-> completed;
 * either side may reject while the request waits for it.
 */
final class Trainings {
    private Trainings() {
    }

    /** A request the caller takes part in, by the path value given; 404 otherwise. */
    private static Store.Training own(Req r, Store.User user, String idName) {
        Store.Training training = Store.db.trainings.get(r.num(idName, 0));
        if (training == null || (training.student_id != user.id && training.teacher_id != user.id))
            throw Res.fail(404, "not_found", r.say("The training request was not found.", "طلب التدريب غير موجود."));
        return training;
    }

    static Res create(Req r) {
        Store db = Store.db;
        Store.User student = r.user();
        if (student.trainer())
            throw Res.fail(403, "forbidden", r.say("Only a trainee can send a training request.", "يمكن للمتدرب فقط إرسال طلب تدريب."));
        Store.User teacher = db.users.get(r.num("idTeacher", 0));
        if (teacher == null || !teacher.trainer())
            throw Res.fail(404, "not_found", r.say("The trainer was not found.", "المدرب غير موجود."));
        int type = r.num("type", 0);
        double hours = r.dbl("hour_no", 0);
        int sub = r.num("sub_id", 0);
        String payment = r.text("payment_method").isEmpty() ? Keys.CASH : r.text("payment_method");
        List<Integer> days = r.ints("days");
        List<Integer> files = r.ints("files_array");
        String coupon = r.text("coupon_code");
        Store.Promo promo = coupon.isEmpty() ? null : db.promo(coupon);
        new Res.Errors()
                .check(hours <= 0, "hour_no", r.say("The number of hours must be more than zero.", "يجب أن يكون عدد الساعات أكبر من صفر."))
                .check(type != Keys.ONLINE && type != Keys.INTERVIEW, "type", r.say("The training type is invalid.", "نوع التدريب غير صالح."))
                .check((type == Keys.ONLINE && teacher.is_online != 1) || (type == Keys.INTERVIEW && teacher.is_interview != 1), "type",
                        r.say("The trainer does not offer this type of training.", "المدرب لا يقدم هذا النوع من التدريب."))
                .check(!teacher.subs.contains(sub), "sub_id", r.say("The trainer does not teach this subject.", "المدرب لا يدرّس هذا التخصص."))
                .check(!payment.equals(Keys.CASH) && !payment.equals(Keys.WEBSITE), "payment_method", r.say("The payment method is invalid.", "طريقة الدفع غير صالحة."))
                .check(!coupon.isEmpty() && promo == null, "coupon_code", r.say("The coupon code is incorrect.", "كود الخصم غير صحيح."))
                .check(days.stream().anyMatch(day -> db.day(day) == null), "days", r.say("A day is invalid.", "أحد الأيام غير صالح."))
                .check(files.stream().anyMatch(file -> !db.files.containsKey(file)), "files_array", r.say("An attachment is missing.", "أحد المرفقات غير موجود."))
                .raise();
        Store.Training training = new Store.Training();
        training.id = db.next();
        training.student_id = student.id;
        training.teacher_id = teacher.id;
        training.sub_id = sub;
        training.type = type;
        training.hour_no = hours;
        training.total = Store.round(hours * (type == Keys.ONLINE ? teacher.online_price : teacher.interview_price));
        training.discount = promo == null ? 0 : promo.discount;
        training.coupon_code = promo == null ? null : promo.code;
        training.payment_method = payment;
        training.note = r.text("note");
        training.start_date = r.text("start_date");
        training.start_time = r.text("start_time");
        training.days = days;
        training.files = files;
        db.trainings.put(training.id, training);
        db.searches.merge(db.specialityOfSub(sub).id, 1, Integer::sum);
        db.notify(teacher, Keys.NOTE_TRAINING, training.id, "New training request", "طلب تدريب جديد",
                student.fullName() + " sent you a training request.", student.fullName() + " أرسل إليك طلب تدريب.", "");
        return ok("status", true, "message", r.say("Your training request has been sent.", "تم إرسال طلب التدريب."));
    }

    static Res list(Req r) {
        Store db = Store.db;
        Store.User user = r.user();
        String status = r.text("status");
        List<Store.Training> list = new ArrayList<>();
        for (Store.Training training : db.trainings.values())
            if ((training.student_id == user.id || training.teacher_id == user.id)
                    && (status.isEmpty() || Keys.ALL.equalsIgnoreCase(status) || status.equalsIgnoreCase(training.status)))
                list.add(0, training);
        List<JsonObject> data = new ArrayList<>();
        for (Store.Training training : Store.page(list, r.num("page", 1)))
            data.add(db.training(training, r, user));
        return ok("data", data);
    }

    static Res find(Req r) {
        Store.User user = r.user();
        return ok("data", Store.db.training(own(r, user, "id"), r, user));
    }

    //region Status changes
    /** The request, after checking the caller's side and the status it must have. */
    private static Store.Training step(Req r, Store.User user, boolean teacherSide, String from) {
        Store.Training training = own(r, user, "id");
        if ((teacherSide ? training.teacher_id : training.student_id) != user.id)
            throw Res.fail(403, "forbidden", teacherSide ? r.say("Only the trainer can do this.", "يمكن للمدرب فقط القيام بذلك.")
                    : r.say("Only the trainee can do this.", "يمكن للمتدرب فقط القيام بذلك."));
        if (!from.equals(training.status))
            throw Res.fail(422, "wrong_status", r.say("The request is " + training.status + "; this can't be done now.",
                    "حالة الطلب " + training.status + "، ولا يمكن القيام بذلك الآن."));
        return training;
    }

    private static Res moved(Req r, Store.Training training, Store.User other, String en, String ar) {
        Store.db.notify(other, Keys.NOTE_TRAINING, training.id, "Training request", "طلب التدريب", en, ar, "");
        return ok("status", true, "message", r.say(en, ar), "item", training.status);
    }

    static Res acceptByTeacher(Req r) {
        Store.Training training = step(r, r.user(), true, Keys.PENDING_TEACHER);
        training.status = Keys.PENDING_STUDENT;
        return moved(r, training, Store.db.users.get(training.student_id),
                "The trainer accepted training request #" + training.id + ".", "قبل المدرب طلب التدريب رقم " + training.id + ".");
    }

    static Res rejectByTeacher(Req r) {
        Store.Training training = step(r, r.user(), true, Keys.PENDING_TEACHER);
        training.status = Keys.REJECTED;
        return moved(r, training, Store.db.users.get(training.student_id),
                "The trainer rejected training request #" + training.id + ".", "رفض المدرب طلب التدريب رقم " + training.id + ".");
    }

    static Res acceptByStudent(Req r) {
        Store db = Store.db;
        Store.User student = r.user();
        Store.Training training = step(r, student, false, Keys.PENDING_STUDENT);
        if (Keys.WEBSITE.equals(training.payment_method)) {
            double amount = training.payable();
            if (student.available_cash + 0.005 < amount)
                return ok("status", false, "message", r.say("Your balance is not enough to pay for this training.", "رصيدك غير كافٍ لدفع قيمة هذا التدريب."));
            Store.User teacher = db.users.get(training.teacher_id);
            student.available_cash = Store.round(student.available_cash - amount);
            teacher.pending_cash = Store.round(teacher.pending_cash + amount);
            training.paid = true;
            db.operation(student, "training", Keys.DEBIT, amount, "Payment for training request #" + training.id, "دفع قيمة طلب التدريب رقم " + training.id);
        }
        training.status = Keys.PROGRESS;
        return moved(r, training, db.users.get(training.teacher_id),
                "The trainee accepted training request #" + training.id + ".", "قبل المتدرب طلب التدريب رقم " + training.id + ".");
    }

    static Res rejectByStudent(Req r) {
        Store.Training training = step(r, r.user(), false, Keys.PENDING_STUDENT);
        training.status = Keys.REJECTED;
        return moved(r, training, Store.db.users.get(training.teacher_id),
                "The trainee rejected training request #" + training.id + ".", "رفض المتدرب طلب التدريب رقم " + training.id + ".");
    }

    static Res confirmByTeacher(Req r) {
        Store.Training training = step(r, r.user(), true, Keys.PROGRESS);
        if (training.is_confirmed == 1)
            throw Res.fail(422, "already_confirmed", r.say("You already confirmed this training.", "لقد أكدت هذا التدريب من قبل."));
        training.is_confirmed = 1;
        return moved(r, training, Store.db.users.get(training.student_id),
                "The trainer confirmed training #" + training.id + " took place. Please confirm it too.",
                "أكد المدرب إتمام التدريب رقم " + training.id + ". يرجى تأكيده أيضاً.");
    }

    /** The trainee's confirmation completes the training and settles the trainer's money. */
    static Res confirmByStudent(Req r) {
        Store db = Store.db;
        Store.Training training = step(r, r.user(), false, Keys.PROGRESS);
        if (training.is_confirmed != 1)
            throw Res.fail(422, "not_confirmed", r.say("The trainer has not confirmed this training yet.", "لم يؤكد المدرب هذا التدريب بعد."));
        Store.User teacher = db.users.get(training.teacher_id);
        double amount = training.payable();
        double share = Store.round(amount * Keys.COMMISSION);
        teacher.total_cash = Store.round(teacher.total_cash + amount - share);
        if (training.paid) {
            teacher.pending_cash = Store.round(Math.max(0, teacher.pending_cash - amount));
            teacher.available_cash = Store.round(teacher.available_cash + amount - share);
            db.operation(teacher, "training", Keys.CREDIT, amount - share, "Training #" + training.id + " completed", "اكتمل التدريب رقم " + training.id);
        } else {
            teacher.non_paid = Store.round(teacher.non_paid + share);
            db.operation(teacher, "dues", Keys.DEBIT, share, "Site share of cash training #" + training.id, "حصة الموقع من التدريب النقدي رقم " + training.id);
        }
        training.status = Keys.COMPLETED;
        return moved(r, training, teacher, "Training #" + training.id + " is completed.", "اكتمل التدريب رقم " + training.id + ".");
    }
    //endregion

    static Res rate(Req r) {
        Store db = Store.db;
        Store.User student = r.user();
        Store.Training training = own(r, student, "id");
        int value = r.num("value", 0);
        if (training.student_id != student.id)
            throw Res.fail(403, "forbidden", r.say("Only the trainee can rate the trainer.", "يمكن للمتدرب فقط تقييم المدرب."));
        if (!Keys.COMPLETED.equals(training.status))
            throw Res.fail(422, "wrong_status", r.say("You can rate the trainer once the training is completed.", "يمكنك تقييم المدرب بعد اكتمال التدريب."));
        if (training.is_teacher_rated == 1)
            throw Res.fail(422, "already_rated", r.say("You have already rated this training.", "لقد قيّمت هذا التدريب من قبل."));
        if (value < 1 || value > 5)
            throw Res.invalid("value", r.say("The rating must be from 1 to 5.", "يجب أن يكون التقييم من 1 إلى 5."));
        Store.Rating rating = new Store.Rating();
        rating.training_id = training.id;
        rating.teacher_id = training.teacher_id;
        rating.student_id = student.id;
        rating.value = value;
        rating.text = r.text("text");
        db.ratings.add(rating);
        training.is_teacher_rated = 1;
        db.notify(db.users.get(training.teacher_id), Keys.NOTE_RATING, training.id, "New rating", "تقييم جديد",
                student.fullName() + " rated you " + value + "/5.", "قيّمك " + student.fullName() + " بـ " + value + "/5.", "");
        return ok("status", true, "message", r.say("Thank you for your rating.", "شكراً لتقييمك."));
    }

    /** The session link of a training in progress; HTTP 300 while it has not started. */
    static Res joinSession(Req r) {
        Store.User user = r.user();
        Store.Training training = own(r, user, "request_id");
        if (!Keys.PROGRESS.equals(training.status))
            throw new Res.Fail(300, Res.obj("status", false, "message", r.say("The session has not started yet.", "لم تبدأ الجلسة بعد.")));
        return ok("status", true, "data", StubServer.baseUrl() + "meeting/training/" + training.id);
    }

    static Res checkPromo(Req r) {
        Store db = Store.db;
        r.user();
        Store.Promo promo = db.promo(r.text("code"));
        if (promo == null)
            return ok("status", false, "message", r.say("The coupon code is incorrect.", "كود الخصم غير صحيح."));
        JsonObject data = Res.obj("code", promo.code, "discount", promo.discount);
        Store.User teacher = db.users.get(r.num("teacher_id", 0));
        int hours = r.num("hour_no", 0);
        if (teacher != null && hours > 0) {
            double online = teacher.online_price * hours * r.rate();
            double interview = teacher.interview_price * hours * r.rate();
            data.addProperty("online_discount", Store.round(online * promo.discount / 100));
            data.addProperty("interview_discount", Store.round(interview * promo.discount / 100));
            data.addProperty("total_online_with_discount", Store.round(online * (1 - promo.discount / 100)));
            data.addProperty("total_interview_with_discount", Store.round(interview * (1 - promo.discount / 100)));
        }
        return ok("status", true, "message", r.say("The coupon code has been applied.", "تم تطبيق كود الخصم."), "data", data);
    }

    //region Chats
    private static Store.Chat chatOf(Req r, Store.User user, String id) {
        Store.Chat chat = Store.db.chats.get(id);
        if (chat == null || (chat.student_id != user.id && chat.teacher_id != user.id))
            throw Res.fail(404, "not_found", r.say("The chat was not found.", "المحادثة غير موجودة."));
        return chat;
    }

    private static Store.Chat openChat(String id, int student, int teacher, int training) {
        return Store.db.chats.computeIfAbsent(id, key -> {
            Store.Chat chat = new Store.Chat();
            chat.id = key;
            chat.student_id = student;
            chat.teacher_id = teacher;
            chat.training_id = training;
            return chat;
        });
    }

    /** The chat between the caller and another user, "studentId_teacherId" as the app names it. */
    static Res chat(Req r) {
        Store.User user = r.user();
        Store.User other = Store.db.users.get(r.num("id_receiver", 0));
        if (other == null || other.id == user.id)
            throw Res.fail(404, "not_found", r.say("The account was not found.", "الحساب غير موجود."));
        Store.User student = user.trainer() ? other : user;
        Store.User teacher = user.trainer() ? user : other;
        Store.Chat chat = openChat(student.id + "_" + teacher.id, student.id, teacher.id, 0);
        return ok("chat", Store.db.chat(chat, r, user));
    }

    /** The chat of a training request, named by the request's id as the app does. */
    static Res trainingChat(Req r) {
        Store.User user = r.user();
        Store.Training training = own(r, user, "id_training_request");
        Store.Chat chat = openChat(String.valueOf(training.id), training.student_id, training.teacher_id, training.id);
        return ok("chat", Store.db.chat(chat, r, user));
    }

    static Res chats(Req r) {
        Store.User user = r.user();
        List<Store.Chat> list = new ArrayList<>();
        for (Store.Chat chat : Store.db.chats.values())
            if (chat.student_id == user.id || chat.teacher_id == user.id)
                list.add(chat);
        list.sort(Comparator.comparing((Store.Chat chat) -> chat.updated_at).reversed());
        List<JsonObject> data = new ArrayList<>();
        for (Store.Chat chat : Store.page(list, r.num("page", 1)))
            data.add(Store.db.chat(chat, r, user));
        return ok("data", data);
    }

    /** Newest first, after skipping "skip" messages; the caller's unread ones become read. */
    static Res messages(Req r) {
        Store.User user = r.user();
        Store.Chat chat = chatOf(r, user, r.text("id_chat"));
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message message : Store.db.messages)
            if (message.chat_id.equals(chat.id))
                list.add(0, message);
        List<Store.Message> data = new ArrayList<>();
        for (Store.Message message : list.subList(Math.min(list.size(), Math.max(0, r.num("skip", 0))), list.size())) {
            if (data.size() == Keys.PAGE_SIZE * 2)
                break;
            if (message.senderID != user.id && message.read_at == null)
                message.read_at = Store.now();
            data.add(message);
        }
        return ok("status", true, "data", data, "message", "");
    }

    static Res send(Req r) {
        Store.User user = r.user();
        Store.Chat chat = chatOf(r, user, r.text("id_chat"));
        String text = r.text("message");
        if (text.isEmpty())
            throw Res.invalid("message", r.say("The message is empty.", "الرسالة فارغة."));
        Store.Message message = new Store.Message();
        message.id = String.valueOf(Store.db.next());
        message.chat_id = chat.id;
        message.senderID = user.id;
        message.is_file = r.num("is_file", 0) == 1 ? 1 : 0;
        message.content = text;
        Store.db.messages.add(message);
        chat.last_message = text;
        chat.updated_at = message.createdAt;
        return ok("status", true, "item", message, "message", r.say("The message has been sent.", "تم إرسال الرسالة."));
    }

    /** en/api/notification/message: {title, content, to_email} becomes a notification of that user. */
    static Res messageNotification(Req r) {
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        String email = body.has("to_email") ? body.get("to_email").getAsString() : "";
        Store.User to = Store.db.userByEmail(email);
        if (to == null)
            throw Res.fail(404, "not_found", "No account has this email.");
        String title = body.has("title") ? body.get("title").getAsString() : "";
        String content = body.has("content") ? body.get("content").getAsString() : title;
        Store.db.notify(to, Keys.NOTE_MESSAGE, "", title, title, content, content, "");
        return ok("status", true, "message", "The notification has been sent.");
    }
    //endregion
}
