/*
 * Routes each HTTP request to a handler by comparing its method and slash-separated path segments
 * with the route table in list order, where the first match wins, a {name} segment captures its
 * value and {lang} accepts only en or ar. Handlers run one at a time under a shared lock, against
 * the in-memory Store that start and reset replace. A thrown Res.Fail becomes the response; any
 * other exception becomes a 500 and an unmatched path a 404.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Replaces the app's backend (interfaces/HalaProAPI) and PayPal's orders API, which can't be
 * reached here: one HTTP server on 127.0.0.1 with in-memory state, started in-process by tests and
 * the start command ({@link #start(int)}) or alone ({@link #main(String[])}). Point the app at it
 * with the system property "halapro.server".
 *
 * Activation and password-reset codes are printed ("[stub] activation code for ...") and can be
 * read back with GET /stub/codes?email=...; they never reach the app by any other way.
 */
public final class StubServer {
    private StubServer() {
    }

    /** PayPal stand-in: unpaid (orders stay CREATED, capture refused) unless a test sets this. */
    public static volatile boolean payPalPaid = false;

    private interface Handler {
        Res handle(Req r) throws Exception;
    }

    private record Route(String method, String[] pattern, Handler handler) {
    }

    private static Route route(String method, String pattern, Handler handler) {
        return new Route(method, pattern.split("/"), handler);
    }

    /** Every endpoint HalaProAPI declares, plus the stub's own pages. {lang} matches en or ar. */
    private static final List<Route> ROUTES = List.of(
            // Accounts and codes
            route("POST", "api/register", Accounts::register),
            route("POST", "api/code/send", Accounts::sendCode),
            route("GET", "api/activate/{code}", Accounts::activate),
            route("POST", "api/change-password/{code}", Accounts::changePasswordWithCode),
            route("POST", "api/login", Accounts::login),
            route("POST", "{lang}/api/social_media_signin", Accounts::socialSignIn),
            route("POST", "api/logout", Accounts::logout),
            route("POST", "api/token/refresh", Accounts::refreshToken),
            // Profile and files
            route("GET", "api/profile/user", Accounts::currentUser),
            route("POST", "api/profile/complete", Accounts::complete),
            route("POST", "{lang}/api/profile/complete", Accounts::completeQualification),
            route("POST", "api/profile/change-password", Accounts::changePassword),
            route("GET", "{lang}/api/profile/data/{id}", Accounts::profile),
            route("POST", "api/image-upload", Accounts::uploadImage),
            route("POST", "api/file-upload", Accounts::uploadFile),
            route("GET", "{lang}/uploads/{name}", Accounts::download),
            // People
            route("GET", "api/teachers/search", Accounts::teachers),
            route("GET", "api/teachers/searchwithfav", Accounts::teachers),
            route("GET", "api/students/search", Accounts::students),
            route("GET", "{lang}/api/sugations", Accounts::suggestions),
            route("POST", "api/profile/add/teacherFavourite", Accounts::addFavourite),
            route("POST", "{lang}/api/mobile/deleteTeacherfav", Accounts::removeFavourite),
            route("GET", "api/profile/ratings/{id}", Accounts::ratings),
            // Notifications
            route("GET", "api/profile/notifications", Accounts::notifications),
            route("GET", "api/profile/notifications/un-read", Accounts::unreadCount),
            route("GET", "api/profile/notifications/mark/read", Accounts::markAllRead),
            route("GET", "api/profile/notifications/mark/read/{idNotification}", Accounts::markRead),
            route("POST", "en/api/notification/message", Trainings::messageNotification),
            // Money
            route("GET", "api/profile/financial-processes", Accounts::financialProcesses),
            route("POST", "api/profile/add-balance", Accounts::addBalance),
            route("POST", "api/profile/withdraw-balance", Accounts::withdrawBalance),
            route("POST", "api/profile/cash/pay", Accounts::payDues),
            // Data files and texts
            route("GET", "{lang}/api/countries", Catalog::countries),
            route("GET", "{lang}/api/cities/{id}", Catalog::cities),
            route("GET", "{lang}/api/days", Catalog::days),
            route("GET", "{lang}/api/specialities", Catalog::specialities),
            route("GET", "{lang}/api/speciality_main", Catalog::specialities),
            route("GET", "{lang}/api/sub-specialities", Catalog::subSpecialities),
            route("GET", "api/sub-specialities", Catalog::subjects),
            route("GET", "{lang}/api/user/specialities/{id}", Catalog::userSpecialities),
            route("GET", "{lang}/api/profile/user/specialities", Catalog::mySpecialities),
            route("GET", "api/user/{id_teacher}/sub-specialities", Catalog::teacherSubs),
            route("GET", "{lang}/api/mobile/academic_qualifications", Catalog::qualifications),
            route("GET", "{lang}/api/mobile/speciality_most_searched", Catalog::mostSearched),
            route("GET", "api/complete-text/policy/{type}", Catalog::policy),
            route("GET", "api/page/about", Catalog::about),
            route("POST", "api/contact", Catalog::contact),
            // Training requests, ratings, promo codes, session, chats
            route("POST", "api/request/create/{idTeacher}", Trainings::create),
            route("GET", "api/request/all", Trainings::list),
            route("GET", "api/request/find/{id}", Trainings::find),
            route("POST", "api/request/accept/teacher/{id}", Trainings::acceptByTeacher),
            route("POST", "api/request/reject/teacher/{id}", Trainings::rejectByTeacher),
            route("POST", "api/request/confirm/teacher/{id}", Trainings::confirmByTeacher),
            route("POST", "api/request/accept/student/{id}", Trainings::acceptByStudent),
            route("POST", "api/request/reject/student/{id}", Trainings::rejectByStudent),
            route("POST", "api/request/confirm/student/{id}", Trainings::confirmByStudent),
            route("POST", "api/rating/teacher/{id}", Trainings::rate),
            route("POST", "api/code/check", Trainings::checkPromo),
            route("POST", "api/join_bigblue_btn", Trainings::joinSession),
            route("GET", "api/chat/all", Trainings::chats),
            route("GET", "api/chat/get/{type}/{id_receiver}", Trainings::chat),
            route("GET", "api/chat/request/{id_training_request}", Trainings::trainingChat),
            route("GET", "api/chat/messages/{id_chat}", Trainings::messages),
            route("POST", "api/chat/send/{type}/{id_chat}", Trainings::send),
            // Webinars
            route("POST", "{lang}/api/mobile/add_webinar", Webinars::add),
            route("POST", "{lang}/api/mobile/edit_webinar", Webinars::edit),
            route("POST", "{lang}/api/mobile/get_webinar_by_tutorid", Webinars::byTutor),
            route("GET", "{lang}/api/webinar_all_list", Webinars::all),
            route("GET", "{lang}/api/mobile/webinar_upcomming_list", Webinars::upcoming),
            route("GET", "{lang}/api/mobile/getWebinar_suggested_List", Webinars::suggested),
            route("POST", "{lang}/api/search_webinar", Webinars::search),
            route("GET", "{lang}/api/mobile/Webinar_attende", Webinars::participants),
            route("GET", "{lang}/api/mobile/Webinar_attende_non", Webinars::participants),
            route("POST", "{lang}/api/mobile/add_fav", Webinars::addFavourite),
            route("POST", "{lang}/api/mobile/del_fav", Webinars::removeFavourite),
            route("POST", "{lang}/api/mobile/join_webinar", Webinars::join),
            route("POST", "{lang}/api/mobile/invite_student_to_webinar", Webinars::invite),
            // Courses
            route("POST", "{lang}/api/course/search", Courses::search),
            route("POST", "{lang}/api/profile/course/details", Courses::details),
            route("POST", "{lang}/api/profile/course/course_list", Courses::specialities),
            route("POST", "{lang}/api/mobile/add_course", Courses::add),
            route("POST", "{lang}/api/mobile/edit_course", Courses::edit),
            route("POST", "{lang}/api/mobile/course_by_tutorid", Courses::byTutor),
            // PayPal stand-in
            route("POST", "v2/checkout/orders", PayPal::create),
            route("GET", "v2/checkout/orders/{id}", PayPal::get),
            route("POST", "v2/checkout/orders/{id}/capture", PayPal::capture),
            route("GET", "checkoutnow", PayPal::approvalPage),
            // The stub's own pages
            route("GET", "stub/codes", StubServer::codes),
            route("GET", "meeting/{kind}/{id}", StubServer::meeting));

    private static HttpServer server;
    private static String baseUrl;

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free one) with fresh state and returns its base
     * URL, "http://127.0.0.1:PORT/". While it runs, further calls return the same URL.
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null)
            return baseUrl;
        Store.db = new Store();
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        created.createContext("/", StubServer::serve);
        created.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
        baseUrl = "http://127.0.0.1:" + created.getAddress().getPort() + "/";
        log("listening at " + baseUrl);
        return baseUrl;
    }

    /** Forgets all that was made since the start, as a freshly started server would. */
    public static synchronized void reset() {
        Store.db = new Store();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    static String baseUrl() {
        return baseUrl;
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    /** Runs the server alone: java stubserver.StubServer [port]; prints the base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static Route match(Req r) {
        for (Route route : ROUTES) {
            if (!route.method.equals(r.method) || route.pattern.length != r.segments.size())
                continue;
            r.path.clear();
            boolean same = true;
            for (int i = 0; i < route.pattern.length && same; i++) {
                String part = route.pattern[i];
                String segment = r.segments.get(i);
                if (part.equals("{lang}"))
                    same = segment.equals("en") || segment.equals("ar");
                else if (!part.startsWith("{"))
                    same = part.equals(segment);
                if (same && part.startsWith("{"))
                    r.path.put(part.substring(1, part.length() - 1), segment);
            }
            if (same)
                return route;
        }
        return null;
    }

    private static final Object LOCK = new Object();

    private static void serve(HttpExchange exchange) throws IOException {
        Res res;
        try {
            Req r = new Req(exchange);
            Route route = match(r);
            if (route == null) {
                res = Res.json(404, Res.obj("status", false, "message", "No such endpoint: " + r.method + " /" + String.join("/", r.segments)));
            } else {
                synchronized (LOCK) {
                    res = route.handler.handle(r);
                }
            }
        } catch (Res.Fail fail) {
            res = fail.res;
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Res.obj("status", false, "message", "Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", res.type);
        exchange.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** GET /stub/codes?email=...: the activation and reset codes last issued to that account. */
    private static Res codes(Req r) {
        Store.User user = Store.db.userByEmail(r.text("email"));
        if (user == null)
            throw Res.fail(404, "not_found", "No account has this email.");
        JsonObject codes = Res.obj("email", user.email, "activation_code", user.activation_code, "reset_code", user.reset_code);
        return Res.json(200, codes);
    }

    /** Where session and webinar links lead: the meeting service itself is not served here. */
    private static Res meeting(Req r) {
        return Res.html("Meeting room " + r.text("kind").replaceAll("\\W", "") + " " + r.text("id").replaceAll("\\W", ""),
                "The online meeting service is not available here.");
    }
}
