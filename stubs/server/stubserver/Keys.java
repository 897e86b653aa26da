package stubserver;

import java.util.Map;

/**
 * The words and numbers the app and the stub server agree on, in one place.
 */
final class Keys {
    private Keys() {
    }

    // Training-request status keys (res/values/strings.xml *_status)
    static final String PENDING_TEACHER = "pending_teacher";
    static final String PENDING_STUDENT = "pending_student";
    static final String PROGRESS = "progress";
    static final String COMPLETED = "completed";
    static final String REJECTED = "rejected";
    static final String ALL = "all";

    // Person.type
    static final int TRAINEE = 1;
    static final int TRAINER = 2;

    // Training type (training_type, Training.type)
    static final int ONLINE = 1;
    static final int INTERVIEW = 2;

    // payment_method of a training request
    static final String CASH = "cash";
    static final String WEBSITE = "website";

    // type of api/code/send
    static final String CODE_CONFIRM = "confirm";
    static final String CODE_PASSWORD = "password";

    // NotificationHalaPro.type, as NotificationsAdapter opens them
    static final String NOTE_TRAINING = "training";
    static final String NOTE_RATING = "rating";
    static final String NOTE_USER = "user";
    static final String NOTE_MESSAGE = "message";

    // OperationHalaPro.credit_type
    static final String CREDIT = "credit";
    static final String DEBIT = "debit";

    static final String WEBINAR_OPEN = "open";

    static final int PAGE_SIZE = 10;
    static final int MIN_PASSWORD = 6;
    static final double MIN_WITHDRAW_USD = 30;
    /** The site's share of a completed training, paid from the price (website) or owed as dues (cash). */
    static final double COMMISSION = 0.10;
    static final long MAX_UPLOAD_BYTES = 10L * 1024 * 1024;

    /** Units of a currency for one US dollar, as ConstantsOfApp converts them. */
    static final Map<String, Double> RATES = Map.of("USD", 1.0, "AED", 3.6725, "SAR", 3.75);

    static final String UPLOADS = "uploads/";
}
