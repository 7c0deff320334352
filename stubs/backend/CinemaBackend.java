/*
 * Stand-in for the cinema's web service (".../webservice/api/Service/"): NOT the real service.
 * A small in-memory HTTP server on 127.0.0.1 answering the POST endpoints of the app's
 * Cinescapeservices / CreditCardSevices interfaces and its raw "Signup" / "CardActivation" posts,
 * working on the seed data in stubs/backend/seed.json (or -Dbelrodex.seed=FILE).
 * Card and web payments are DECLINED unless a test calls setPaymentsApproved(true).
 * Start: java -cp <classes>:<gson>:<zxing core> backend.CinemaBackend [port]   (default 18080)
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;

public class CinemaBackend {
    private static final String API = "/webservice/api/Service/";
    private static final DateTimeFormatter DAY = fmt("dd MMM"), WEEKDAY = fmt("EEE"), LONG = fmt("dd MMM yyyy"),
            DMY = fmt("dd/MM/yyyy"), MON = fmt("MMM"), DD = fmt("dd"), STAMP = fmt("dd/MM/yyyy HH:mm:ss");
    private static final String NO_CARD = "No loyalty card is linked to this account";
    private static volatile boolean paymentsApproved;

    /** Test-only switch (default false): card and web payments are declined until a test sets it. */
    public static void setPaymentsApproved(boolean approved) { paymentsApproved = approved; }

    private static final Map<String, Object[]> nextAnswers = new java.util.concurrent.ConcurrentHashMap<>();

    /** Test-only: the next call to this service answers with this HTTP code and body, as given ("" = no body). */
    public static void answerNext(String service, int code, String body) { nextAnswers.put(service, new Object[]{code, body}); }

    /** One show: movie x cinema x screen x date x time; its id is "movie_cinema_screen_yyyyMMdd_HHmm". */
    static final class Show {
        JsonObject movie, cinema, screen, entry;
        JsonArray areas;
        LocalDate date;
        String time, id;

        LocalDateTime at() { return LocalDateTime.of(date, LocalTime.parse(time)); }
    }

    /** A seat hold, a food order for a booking, or a card recharge, waiting for payment. */
    static final class Block {
        String type, id, info, enc, userId, desc = "", showClass = "", payMode = "", pickup = "", ref = "", payTime = "";
        Show show;
        JsonObject booking;
        List<String> seats = new ArrayList<>();
        JsonArray fnb = new JsonArray();
        double tickets, food;
        boolean paid, applied;
        long created = System.currentTimeMillis();
    }

    private final HttpServer server;
    private final String host;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), cards = new LinkedHashMap<>(),
            bookings = new LinkedHashMap<>(), movies = new LinkedHashMap<>(), cinemas = new LinkedHashMap<>(),
            items = new HashMap<>();
    private final Map<String, Block> blocks = new LinkedHashMap<>();
    private final Random random = new Random();
    private int seq = 2000;

    private CinemaBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        seed = new JsonParser().parse(readSeed().replace("{host}", host)).getAsJsonObject();
        load();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cinema-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    public static CinemaBackend start(int port) {
        try { return new CinemaBackend(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String baseUrl() { return host + API; }

    public void stop() { server.stop(0); }

    /** Test helper: {e-mail code, SMS code} last issued to a user (by username), or null. */
    public synchronized String[] lastCodes(String user) {
        JsonObject u = byName(user);
        return u == null || !u.has("smsCode") ? null : new String[]{s(u, "emailCode"), s(u, "smsCode")};
    }

    public static void main(String[] args) throws InterruptedException {
        CinemaBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    private static String readSeed() throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("belrodex.seed", "stubs/backend/seed.json"))), UTF_8);
    }

    private void load() {
        for (JsonElement e : seed.getAsJsonArray("cinemas")) cinemas.put(s(e, "ID"), e.getAsJsonObject());
        for (String list : new String[]{"nowShowing", "comingSoon"})
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject m = e.getAsJsonObject();
                String t = s(m, "Title"), img = host + "/img/poster-" + s(m, "ID") + ".png", rate = host + "/img/rating-" + s(m, "Rating") + ".png";
                def(m, "TitleDisplay", t, "languageDisplay", s(m, "language"), "GenreIdDisplay", s(m, "GenreId"),
                        "ImgUrl", img, "WebsiteUrl", img, "RatingImgurl", rate,
                        "RatingImgurlLarge", rate, "type", "1", "RatingText", "0", "RatingTextNew", s(m, "Rating"),
                        "RatingTextAlert", s(m, "RatingText"), "CovidRating", "", "StripText", "", "OpeningDateDisplay", "");
                movies.put(s(m, "ID"), m);
            }
        for (JsonElement tab : seed.getAsJsonObject("food").getAsJsonArray("concessionTabs"))
            for (JsonElement it : tab.getAsJsonObject().getAsJsonArray("concessionItems")) {
                JsonObject i = it.getAsJsonObject();
                List<JsonElement> all = new ArrayList<>();
                all.add(i);
                for (JsonElement a : i.getAsJsonArray("alternateItems")) all.add(a);
                for (JsonElement x : new ArrayList<>(all))
                    for (JsonElement g : x.getAsJsonObject().getAsJsonArray("modifierGroups"))
                        for (JsonElement mo : g.getAsJsonObject().getAsJsonArray("modifiers")) all.add(mo);
                for (JsonElement x : all) {
                    x.getAsJsonObject().addProperty("_img", s(i, "itemImageUrl"));
                    items.put(s(x, "id"), x.getAsJsonObject());
                }
            }
        for (JsonElement e : seed.getAsJsonArray("cards")) cards.put(s(e, "cardNumber"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(s(e, "UserId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("bookings")) {
            JsonObject sb = e.getAsJsonObject();
            Block b = register(new Block(), "seat", s(sb, "userId"));
            b.show = show(String.join("_", s(sb, "movie"), s(sb, "cinema"), s(sb, "screen"),
                    LocalDate.now().plusDays(sb.get("daysFromToday").getAsInt()).format(BASIC_ISO_DATE), s(sb, "time").replace(":", "")));
            List<String> seats = new ArrayList<>();
            for (JsonElement x : sb.getAsJsonArray("seats")) seats.add(x.getAsString());
            addSeats(b, seats, new HashSet<>());
            markPaid(b, "KNET");
            apply(b);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                JsonElement req = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body);
                String service = path.substring(API.length()).trim();
                Object[] given = nextAnswers.remove(service);
                if (given != null) {
                    code = (Integer) given[0];
                    out = ((String) given[1]).getBytes(UTF_8);
                } else {
                    JsonObject res = handle(service, req.isJsonObject() ? req.getAsJsonObject() : new JsonObject());
                    if (res == null) {
                        code = 404;
                        res = fail("Unknown service");
                    }
                    out = res.toString().getBytes(UTF_8);
                }
            } else if (path.startsWith("/img/") || path.startsWith("/qr/")) {
                type = "image/png";
                out = path.startsWith("/img/") ? image(path) : qr(path.substring(4).replace(".png", ""));
            } else {
                type = "text/html; charset=utf-8";
                String html = path.startsWith("/pay/") ? payPage(path.substring(5)) : path.startsWith("/trailer/") ? trailerPage(path.substring(9)) : null;
                out = (html == null ? "<html><body>Not found</body></html>" : html).getBytes(UTF_8);
                if (html == null) code = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = fail("Server error: " + e).toString().getBytes(UTF_8);
        }
        if (out == null) {
            code = 404;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] image(String path) throws IOException {
        int[] px = new int[200 * 300];
        Arrays.fill(px, 0x404040 | (path.hashCode() & 0x7F7F7F));
        BufferedImage img = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 200, 300, px, 0, 200);
        return png(img);
    }

    private synchronized byte[] qr(String bookingId) throws Exception {
        boolean known = false;
        for (JsonObject b : bookings.values()) known |= s(b, "bookingId").equals(bookingId);
        if (!known) return null;
        BitMatrix m = new QRCodeWriter().encode(bookingId, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** The web payment page (KNET): pays the block if payments are approved, then calls the app's JS bridge. */
    private synchronized String payPage(String key) {
        Block b = find(key);
        if (b == null) return null;
        String err = pay(b, "KNET");
        String page = "recharge".equals(b.type) ? "LoyaltyConfirmation" : "food".equals(b.type) ? "FoodConfirmation" : "BookingConfirmation";
        return "<html><body><h3>" + (err == null ? "Payment approved" : err) + "</h3><script>if (window.Android) Android.paymentResponse('"
                + b.enc + "', '" + page + "');</script></body></html>";
    }

    /** The trailer page of a film (its TrailerUrl). */
    private synchronized String trailerPage(String id) {
        JsonObject m = movies.get(id);
        return m == null ? null : "<html><body><h3>" + s(m, "Title") + "</h3><p>Official trailer</p></body></html>";
    }

    // ---------------------------------------------------------------- services

    synchronized JsonObject handle(String name, JsonObject r) {
        boolean ar = "ar".equalsIgnoreCase(s(r, "appLanguage"));
        JsonObject u, c, bk;
        Block b;
        Show sh;
        switch (name) {
            case "AppVersionCheck":
                return cmpVersion(s(r, "version"), s(seed, "minVersion")) >= 0 ? ok("Your app is up to date")
                        : fail("A new version of the app is available. Please update to continue.");
            case "GetNowShowing":
            case "GetNowShowingFilter":
            case "GetComingSoon":
            case "GetComingSoonFilter": {
                boolean now = name.startsWith("GetNowShowing");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray(now ? "nowShowing" : "comingSoon")) {
                    JsonObject m = movies.get(s(e, "ID"));
                    if (match(s(r, "Rating"), s(m, "Rating")) && match(s(r, "Genre"), s(m, "GenreId")) && match(s(r, "Language"), s(m, "language"))
                            && (now ? !days(m, s(r, "CinemaID"), s(r, "Experience"), s(r, "Time")).isEmpty() : opensWithin(s(r, "WeekName"), m)))
                        list.add(m);
                }
                JsonObject o = list.isEmpty() ? fail("No movies found") : ok("Success");
                JsonArray arr = new JsonArray(), banners = new JsonArray();
                for (JsonObject m : list) {
                    arr.add(movieOut(m, ar));
                    if (m.has("_banner")) banners.add(put(movieOut(m, ar), "url", host + "/img/banner-" + s(m, "ID") + ".png"));
                }
                if (!now) return put(o, "comingSoonList", arr);
                seed.getAsJsonArray("banners").forEach(x -> banners.add(movieOut(x.getAsJsonObject(), ar)));
                return put(o, "nowShowingList", arr, "nowShowingBannerList", banners);
            }
            case "GetMovieDetails": {
                JsonObject m = movies.get(s(r, "movieid"));
                if (m == null) return fail("Movie not found");
                return put(ok("Success"), "language", s(m, "languageDisplay"), "subTitle", s(m, "_subTitle"), "genreId", s(m, "GenreIdDisplay"),
                        "castandCrew", s(m, "_cast"), "synopsis", s(m, "_synopsis"), "runTimeDisplay", s(m, "_runtime"),
                        "rating", s(m, "Rating"), "trailerUrl", s(m, "TrailerUrl"));
            }
            case "NowShowingFilterList": {
                JsonObject f = seed.getAsJsonObject("filters");
                return put(ok("Success"), "filterList", put(new JsonObject(), "FilterTimeList", strip(f.get("FilterTimeList")),
                        "CinemasList", strip(seed.get("cinemas")), "ratingList", strip(f.get("ratingList")), "ExperienceList",
                        strip(seed.get("experiences")), "GenreList", strip(f.get("GenreList")), "LanguageList", strip(f.get("LanguageList"))));
            }
            case "ComingSoonFilterList": {
                JsonObject f = seed.getAsJsonObject("filters");
                return put(ok("Success"), "filterlistComingSoons", put(new JsonObject(), "FilterDateList", strip(f.get("FilterDateList")),
                        "GenreList", strip(f.get("GenreList")), "LanguageList", strip(f.get("LanguageList"))));
            }
            case "GetCinemas":
                return put(ok("Success"), "cinemasList", strip(seed.get("cinemas")));
            case "Webviewnew": {
                JsonArray exps = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("experiences"))
                    exps.add(put(new JsonObject(), "name", s(e, "DisplayText"), "imageUrl", s(e, "DisplayImage")));
                return put(ok("Success"), "listOfAppExperience", exps);
            }
            case "ContactUsLocation":
                return put(pub(seed.getAsJsonObject("contact")), "status", st("1", "Success"));
            case "MobileCodeList":
                return put(ok("Success"), "mobileCodeList", strip(seed.get("mobileCodes")));
            case "GetShowdates": {
                JsonArray arr = new JsonArray();
                for (LocalDate day : days(movies.get(s(r, "movieid")), s(r, "cinemaid"), s(r, "experience"), s(r, "timing")))
                    arr.add(put(new JsonObject(), "PassingDate", day.toString(), "ShowDate", day.format(DAY), "ShowDay", day.format(WEEKDAY)));
                return put(arr.size() == 0 ? fail("No shows are scheduled for this movie") : ok("Success"), "showdatelist", arr);
            }
            case "GetShowTimes_Standard": {
                JsonObject m = movies.get(s(r, "movieid"));
                Map<String, JsonObject> byCinema = new LinkedHashMap<>();
                LocalDate day;
                try {
                    day = LocalDate.parse(s(r, "Date"));
                } catch (Exception e) {
                    day = LocalDate.now();
                }
                for (Show x : m == null ? new ArrayList<Show>() : sessions(m, day, s(r, "cinemaid"), s(r, "experience"), s(r, "timing"))) {
                    String cid = s(x.cinema, "ID"), exp = s(x.entry, "exp");
                    JsonObject cin = byCinema.computeIfAbsent(cid, k -> put(new JsonObject(), "CinemaId", k, "Cinemaname", s(x.cinema, "Name"),
                            "CinemanameDisplay", s(x.cinema, ar ? "NameAlt" : "Name"), "explist", new JsonArray()));
                    JsonObject xl = null;
                    for (JsonElement e : cin.getAsJsonArray("explist")) if (s(e, "Experiencename").equals(exp)) xl = e.getAsJsonObject();
                    if (xl == null) {
                        JsonObject info = experience(exp);
                        cin.getAsJsonArray("explist").add(xl = put(new JsonObject(), "Experiencename", exp, "ExperiencenameAlt", ar ? s(info, "_alt") : exp,
                                "experienceNotes", s(info, "_notes"), "FavouriteFlag", "0", "CinemaId", cid, "Cinemaname", s(x.cinema, "Name"), "showtimelist", new JsonArray()));
                    }
                    int free = free(x, null);
                    xl.getAsJsonArray("showtimelist").add(put(new JsonObject(), "CinemaId", cid, "Showtime", x.time, "Showdate", x.date.toString(),
                            "MovieFormat", s(x.entry, "format"), "MovieFormatAlt", s(x.entry, "format"), "SeatFlag", free > 0 ? "1" : "",
                            "SessionId", x.id, "ExperienceName", exp, "ScreenNumber", s(x.entry, "screen"), "ScreenName", s(x.screen, "name"),
                            "SeatsAvailable", "" + free));
                }
                JsonArray arr = new JsonArray();
                byCinema.values().forEach(arr::add);
                return put(ok("Success"), "cinematimelist", arr);
            }
            case "GetSeatTypes": {
                if ((sh = show(s(r, "SessionId"))) == null) return fail("This show is not available");
                JsonArray arr = new JsonArray();
                for (JsonElement a : sh.areas)
                    arr.add(put(new JsonObject(), "ClassName", s(a, "ClassName"), "ClassNameDisplay", s(a, "ClassNameDisplay"),
                            "AreaCode", s(a, "AreaCode"), "Available", "" + free(sh, a.getAsJsonObject())));
                return put(ok("Success"), "stlist", arr, "Notes", s(seed, "seatNotes"));
            }
            case "GetSeatLayout": {
                if ((sh = show(s(r, "SessionId"))) == null) return fail("This show is not available");
                Set<String> taken = taken(sh.id);
                String code = s(r, "areacode");
                boolean any = false;
                for (JsonElement a : sh.areas) any |= s(a, "AreaCode").equals(code);
                JsonArray arr = new JsonArray();
                for (JsonElement ae : sh.areas) {
                    if (any && !s(ae, "AreaCode").equals(code)) continue;
                    JsonArray rows = new JsonArray();
                    int cols = 0;
                    for (JsonElement re : ae.getAsJsonObject().getAsJsonArray("_rows")) {
                        String[] p = re.getAsString().split(":");
                        JsonArray seats = new JsonArray();
                        int n = 0;
                        for (char ch : p[1].toCharArray()) {
                            boolean seat = ch != '_';
                            String id = seat ? p[0] + (++n) : "";
                            seats.add(put(new JsonObject(), "Id", id, "seatNumber", seat ? "" + n : "", "SeatStyle", s(ae, "_style"),
                                    "Status", !seat ? "Space" : taken.contains(id) ? "Sold" : "Empty", "Display", seat ? "Y" : "N",
                                    "PassingValue", seat ? id + ";" : "", "AreaNumber", s(ae, "AreaCode")));
                        }
                        cols = Math.max(cols, p[1].length());
                        rows.add(put(new JsonObject(), "PhysicalName", p[0], "seatlist", seats));
                    }
                    arr.add(put(pub(ae.getAsJsonObject()), "rowlist", rows, "RowCount", "" + rows.size(), "ColumnCount", "" + cols));
                }
                return put(ok("Success"), "ScreenName", s(sh.screen, "name"), "ScreenNameAlt", s(sh.screen, "nameAlt"),
                        "seat_count", seed.get("maxSeats").getAsInt(), "arealist", arr);
            }
            case "BlockSeat": {
                if ((u = users.get(s(r, "userid"))) == null) return fail("Please sign in to book tickets");
                sh = show(s(r, "sessionId"));
                if (sh == null || !sh.at().isAfter(LocalDateTime.now())) return fail("This show is no longer available");
                List<String> seats = new ArrayList<>();
                for (String x : s(r, "ticketinfo").split("\\^")[0].split(";")) if (!x.trim().isEmpty()) seats.add(x.trim());
                int max = seed.get("maxSeats").getAsInt();
                if (seats.isEmpty() || seats.size() > max) return fail("Please select between 1 and " + max + " seats");
                b = new Block();
                b.show = sh;
                String err = addSeats(b, seats, taken(sh.id));
                if (err != null) return fail(err);
                return blockResp(register(b, "seat", s(u, "UserId")));
            }
            case "GetFnBItems": {
                if (!cinemas.containsKey(s(r, "CinemaID")) || !cinemas.get(s(r, "CinemaID")).get("_fnb").getAsBoolean())
                    return fail("Food and beverages are not available at this cinema");
                return put(pub(seed.getAsJsonObject("food")), "status", st("1", "Success"), "responseCode", 0, "errorDescription", "");
            }
            case "AddConcession": {
                JsonArray lines = arr(r, "fnbDetails");
                if (lines.size() == 0) return fail("Please select at least one item");
                if ("Individualfnb".equalsIgnoreCase(s(r, "bookingFrom"))) {
                    bk = bookings.get(s(r, "BookingInfoId"));
                    if (bk == null || !s(bk, "_user").equals(s(r, "userId")) || !upcoming(bk)) return fail("Food cannot be added to this booking");
                    b = register(new Block(), "food", s(r, "userId"));
                    b.booking = bk;
                    b.seats = Arrays.asList(s(bk, "seatList").split("\\|"));
                    b.desc = s(bk, "ticketDesc");
                } else {
                    b = blocks.get(s(r, "UserSessionID"));
                    if (b == null || !"seat".equals(b.type) || b.applied || !live(b)) return fail("Your seat hold has expired, please select your seats again");
                }
                b.fnb = new JsonArray();
                b.food = 0;
                for (JsonElement le : lines) {
                    JsonObject l = le.getAsJsonObject(), it = items.get(s(l, "ItemId"));
                    int q = (int) d(l, "Quantity");
                    double price = it == null ? 0 : d(it, "itemPrice");
                    List<String> mods = new ArrayList<>(), packs = new ArrayList<>();
                    for (JsonElement m : arr(l, "Modifiers")) {
                        price += items.containsKey(s(m, "Id")) ? d(items.get(s(m, "Id")), "itemPrice") : 0;
                        mods.add(s(m, "Description"));
                    }
                    for (JsonElement p : arr(l, "Packages")) packs.add(s(p, "Description"));
                    b.food += it == null ? d(l, "TotalPrice") : q * price;
                    b.fnb.add(put(new JsonObject(), "FoodImgURL", s(it, "_img"), "TabName", s(l, "Tabname"), "qty", "" + q,
                            "Description", s(l, "Description"), "ParentDescription", s(l, "ParentDescription"),
                            "Modifiers", String.join(", ", mods), "PackageItems", String.join(", ", packs)));
                }
                b.pickup = s(r, "displayText").isEmpty() ? "" : "Pickup : " + s(r, "displayText");
                return blockResp(b);
            }
            case "CancelOrder":
                b = blocks.get(s(r, "UserSessionID"));
                if (b != null && !b.applied) blocks.remove(b.id);
                return st("1", "Your order has been cancelled");
            case "CyberSourceJWT":
                b = find(s(r, "bookingInfoId"));
                return put(new JsonObject(), "JWTTOKEN", "jwt." + (b == null ? "none" : b.enc), "DEVICESESSIONID", "ds" + (++seq),
                        "MERCHANTID", "belrodex_standin", "ORGID", "standin-org", "status", b != null);
            case "CyberSourcePayerAuth": {
                String err = declined(find(s(r, "bookingInfoId")));
                String redirect = err == null ? "0" : "1";
                return put(new JsonObject(), "redirect", redirect, "REDIRECT", redirect, "AUTHTRANID", "AT" + (++seq), "PARES", err == null ? "pares." + seq : "",
                        "ACSURL", host + "/acs", "JWTTOKEN", "jwt." + s(r, "bookingInfoId"), "XID", "", "xid", "", "errorDescription", err == null ? "" : err);
            }
            case "CyberSourceJWTResponse":
            case "CyberSourceRequest": {
                String key = s(r, "BookingInfoId"), err = pay(find(key), "Credit Card");
                return put(new JsonObject(), "reasonCode", err == null ? "100" : "481", "status", err == null ? "Success" : "Declined",
                        "errorDescription", err == null ? "" : err, "bookingInfoId", key, "responseURL", "");
            }
            case "BookingConfirmation": {
                b = find(s(r, "bookingInfoId"));
                if (b == null || "recharge".equals(b.type)) return fail("Booking not found");
                JsonObject o;
                if (b.paid) {
                    apply(b);
                    o = put("food".equals(b.type) ? order(b) : pub(b.booking), "bookingStatus", "Success");
                } else {
                    o = "food".equals(b.type) ? order(b) : record(b);
                    put(o, "bookingStatus", "Failed", "bookingId", "", "qrcodeurl", "");
                }
                return put(ok("Success"), "ticketBookingConfirm", o);
            }
            case "GetBookingHistoryForUserId": {
                String mode = s(r, "isComingUp");
                JsonArray arr = new JsonArray();
                for (JsonObject x : bookings.values()) {
                    boolean up = upcoming(x);
                    if (s(x, "_user").equals(s(r, "userId")) && !x.has("_cancelled") && ("1".equals(mode) ? up : "0".equals(mode) && !up))
                        arr.add(put(pub(x), "FnB", up && cinemas.get(s(x, "cinemaId")).get("_fnb").getAsBoolean() ? "1" : "0", "CancelFlag", up ? "1" : "0"));
                }
                return put(arr.size() == 0 ? fail("No bookings found") : ok("Success"), "listOfAppBookingHistory", arr);
            }
            case "CancelBooking": {
                bk = bookings.get(s(r, "bookingInfoId"));
                if (bk == null || !s(bk, "_user").equals(s(r, "userId")) || !upcoming(bk)) return st("0", "This booking cannot be cancelled");
                bk.addProperty("_cancelled", true);
                if ((c = cardOf(s(r, "userId"))) != null)
                    c.getAsJsonArray("pending").add(put(new JsonObject(), "ExpiryDate", LocalDate.now().plusDays(90).format(DMY),
                            "Points", money(d(bk, "totalAmount"))));
                System.out.println("[backend] booking " + s(bk, "bookingId") + " cancelled, seats " + s(bk, "seatList") + " released");
                return st("1", "Your booking " + s(bk, "bookingId") + " has been cancelled");
            }
            case "ResendSMS":
                if ((bk = bookings.get(s(r, "bookingInfoId"))) == null) return st("0", "Booking not found");
                u = users.get(s(bk, "_user"));
                System.out.println("[backend] SMS to " + s(u, "CountryCode") + s(u, "MobileNo") + ": booking " + s(bk, "bookingId") + ", "
                        + s(bk, "movieTitle") + ", " + s(bk, "showDate") + " " + s(bk, "showTime") + ", seats " + s(bk, "seatList"));
                return st("1", "Your booking details have been sent by SMS");
            case "Signup": {
                String un = s(r, "UserName");
                if (un.isEmpty() || s(r, "Password").isEmpty() || s(r, "EmailId").isEmpty() || s(r, "MobileNo").isEmpty())
                    return fail("Please fill in all required fields");
                if (byName(un) != null) return fail("This username is already registered");
                u = newUser(un, s(r, "Password"), s(r, "FirstName"), s(r, "SurName"), s(r, "EmailId"), s(r, "CountryCode"), s(r, "MobileNo"), "0", "", false);
                issueCodes(u);
                return put(ok("Verification codes have been sent to your e-mail and mobile"), "userRegistration", userOut(u));
            }
            case "SignupVerificationcodes":
                u = users.get(s(r, "userId"));
                if (u == null || !u.has("smsCode")) return st("0", "No verification is pending for this account");
                if (!s(u, "emailCode").equals(s(r, "emailCode").trim()) || !s(u, "smsCode").equals(s(r, "mobileCode").trim()))
                    return st("0", "The verification codes do not match");
                u.addProperty("verified", true);
                return st("1", "Your account has been verified");
            case "UserLogin":
                u = byName(s(r, "UserName"));
                if (u == null || !s(u, "Password").equals(s(r, "Password"))) return fail("Invalid username or password");
                if (!u.get("verified").getAsBoolean()) {
                    System.out.println("[backend] verification codes for " + s(u, "UserName") + ": e-mail " + s(u, "emailCode") + ", SMS " + s(u, "smsCode"));
                    return put(new JsonObject(), "status", st("2", "Please verify your account with the codes sent to your e-mail and mobile"), "signInUser", userOut(u));
                }
                return put(ok("Login successful"), "signInUser", userOut(u));
            case "GuestUserLogin": {
                String lt = s(r, "LoginType").isEmpty() ? "Guest" : s(r, "LoginType"), em = s(r, "EmailId");
                u = null;
                for (JsonObject x : users.values())
                    if (!em.isEmpty() && s(x, "LoginType").equalsIgnoreCase(lt) && s(x, "EmailId").equalsIgnoreCase(em)) u = x;
                if (s(r, "MobileNo").isEmpty() && (u == null || s(u, "MobileNo").isEmpty())) return fail("Please enter your mobile number to continue");
                if (u == null) u = newUser(s(r, "FirstName"), "", s(r, "FirstName"), "", em, "", "", lt.equalsIgnoreCase("Guest") ? "1" : "0", lt, true);
                if (!s(r, "MobileNo").isEmpty()) put(u, "MobileNo", s(r, "MobileNo"), "CountryCode", s(r, "CountryCode"), "FirstName", s(r, "FirstName"));
                return put(ok("Welcome " + s(u, "FirstName")), "userRegistration", userOut(u));
            }
            case "CardActivation": {
                c = cards.get(s(r, "cardNumber"));
                if (c == null) return fail("Invalid card number");
                if (c.has("userId")) return fail("This card is already activated");
                u = byName(s(r, "username"));
                if (u != null && !s(u, "Password").equals(s(r, "password"))) return fail("This username is already registered");
                if (u == null) u = newUser(s(r, "username"), s(r, "password"), s(r, "username"), "", s(r, "emailId"), s(r, "countryCode"), s(r, "phoneNo"), "0", "", false);
                c.addProperty("userId", s(u, "UserId"));
                issueCodes(u);
                return put(ok("Your card has been activated. Verification codes have been sent to your e-mail and mobile"), "activeCard", userOut(u));
            }
            case "ForgotPassword":
                if ((u = byName(s(r, "username"))) == null) return st("0", "No account was found for this username");
                System.out.println("[backend] e-mail to " + s(u, "EmailId") + ": password reset link " + host + "/reset/" + s(u, "UserId"));
                return st("1", "A password reset link has been sent to your registered e-mail");
            case "SignOut":
                return st("1", "You have been logged out");
            case "GetUserProfileForUserId":
                if ((u = users.get(s(r, "userId"))) == null) return fail("User not found");
                return put(ok("Success"), "UserName", s(u, "UserName"), "FirstName", s(u, "FirstName"), "SurName", s(u, "SurName"),
                        "EmailId", s(u, "EmailId"), "CountryCode", s(u, "CountryCode"), "MobileNo", s(u, "MobileNo"));
            case "UpdateUserProfile":
                if ((u = users.get(s(r, "userId"))) == null) return fail("User not found");
                for (String k : new String[]{"FirstName", "SurName", "EmailId", "CountryCode", "MobileNo"})
                    if (r.has(k) && !r.get(k).isJsonNull()) u.addProperty(k, s(r, k));
                return ok("Your profile has been updated");
            case "CheckCardNumberForUserId":
                c = cardOf(s(r, "userId"));
                return put(ok("Success"), "cardNumber", c == null ? "" : s(c, "cardNumber"), "cardBalance", money(c == null ? 0 : d(c, "balance")));
            case "GetLoyaltyDataByUserId":
                c = cardOf(s(r, "userid"));
                return put(c == null ? fail(NO_CARD) : ok("Success"), "cardBalance", money(c == null ? 0 : d(c, "balance")),
                        "loyaltyCardStatementList", c == null ? new JsonArray() : c.get("statement").deepCopy(),
                        "RechargePlanList", handle("GetLoyaltyCardRechargePlanList", r));
            case "GetLoyaltyCardRechargePlanList":
                return put(ok("Success"), "loyaltyCardConcessionItem", seed.get("rechargePlan").deepCopy());
            case "GetLoyaltyCardStatementForUserId":
                if ((c = cardOf(s(r, "userId"))) == null) return fail(NO_CARD);
                return put(ok("Success"), "cardNumber", s(c, "cardNumber"), "cardBalance", money(d(c, "balance")), "loyaltyCardStatementList", c.get("statement").deepCopy());
            case "GetLoyaltyCardPendingReservationForUserId": {
                JsonArray p = (c = cardOf(s(r, "userId"))) == null ? new JsonArray() : c.getAsJsonArray("pending").deepCopy();
                return put(p.size() == 0 ? fail("You have no pending reservations") : ok("Success"), "loyaltyCardPendingReservationList", p);
            }
            case "SelectedLoyaltyCardRechargePlan": {
                if (cardOf(s(r, "UserId")) == null) return fail(NO_CARD);
                JsonObject plan = seed.getAsJsonObject("rechargePlan");
                for (JsonElement e : plan.getAsJsonArray("cboRechargePriceList"))
                    if (s(plan, "id").equals(s(r, "Id")) && s(e, "quantity").equals(s(r, "Qty"))) {
                        b = register(new Block(), "recharge", s(r, "UserId"));
                        b.tickets = d(e.getAsJsonObject(), "price");
                        b.desc = s(plan, "description") + " " + kwd(b.tickets);
                        return blockResp(b);
                    }
                return fail("Please choose a valid recharge amount");
            }
            case "LoyaltyRechargeConfirmation": {
                b = find(s(r, "bookingInfoId"));
                if (b == null || !"recharge".equals(b.type) || (c = cardOf(b.userId)) == null) return fail("Recharge not found");
                if (b.paid && !b.applied) {
                    b.applied = true;
                    c.addProperty("balance", d(c, "balance") + b.tickets);
                    c.getAsJsonArray("statement").add(put(new JsonObject(), "Date", LocalDate.now().format(DMY), "Id", "R" + b.ref, "Film", "Recharge", "Amount", kwd(b.tickets)));
                }
                return put(ok("Success"), "loyaltyRechargeConfirm", put(new JsonObject(), "bookingStatus", b.paid ? "Success" : "Failed",
                        "bookingId", b.info, "cardNumber", s(c, "cardNumber"), "cardBalance", money(d(c, "balance")),
                        "plan", s(seed.getAsJsonObject("rechargePlan"), "description"), "planDesc", b.desc, "paymentMode", b.payMode,
                        "totalAmount", kwd(b.tickets), "ReferenceNo", b.ref, "TrackID", b.ref.isEmpty() ? "" : "TRK" + b.ref, "KNETResponseTime", b.payTime));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- shows and seats

    private Show show(String sid) {
        try {
            String[] p = sid.split("_");
            JsonObject m = movies.get(p[0]);
            String t = p[4].substring(0, 2) + ":" + p[4].substring(2, 4);
            for (JsonElement e : arr(m, "_shows"))
                if (s(e, "cinema").equals(p[1]) && s(e, "screen").equals(p[2]) && e.getAsJsonObject().getAsJsonArray("times").contains(new JsonPrimitive(t)))
                    return show(m, e.getAsJsonObject(), LocalDate.parse(p[3], BASIC_ISO_DATE), t);
        } catch (RuntimeException e) {
            // not a session id of ours
        }
        return null;
    }

    private Show show(JsonObject m, JsonObject entry, LocalDate date, String time) {
        Show sh = new Show();
        sh.movie = m;
        sh.entry = entry;
        sh.date = date;
        sh.time = time;
        sh.cinema = cinemas.get(s(entry, "cinema"));
        sh.screen = sh.cinema.getAsJsonObject("_screens").getAsJsonObject(s(entry, "screen"));
        sh.areas = seed.getAsJsonObject("layouts").getAsJsonArray(s(sh.screen, "layout"));
        sh.id = String.join("_", s(m, "ID"), s(entry, "cinema"), s(entry, "screen"), date.format(BASIC_ISO_DATE), time.replace(":", ""));
        return sh;
    }

    /** Future shows of a movie on one day, filtered by cinema ids, experiences and time bands (comma lists). */
    private List<Show> sessions(JsonObject m, LocalDate day, String cin, String exp, String time) {
        List<Show> out = new ArrayList<>();
        for (JsonElement e : arr(m, "_shows"))
            if (match(cin, s(e, "cinema")) && match(exp, s(e, "exp")))
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("times")) {
                    Show sh = show(m, e.getAsJsonObject(), day, t.getAsString());
                    if (sh.at().isAfter(LocalDateTime.now()) && inBand(time, sh.time)) out.add(sh);
                }
        out.sort(Comparator.comparing(Show::at));
        return out;
    }

    /** The days of the next showDays on which the movie has such shows left. */
    private List<LocalDate> days(JsonObject m, String cin, String exp, String time) {
        List<LocalDate> out = new ArrayList<>();
        for (int d = 0; m != null && d < seed.get("showDays").getAsInt(); d++)
            if (!sessions(m, LocalDate.now().plusDays(d), cin, exp, time).isEmpty()) out.add(LocalDate.now().plusDays(d));
        return out;
    }

    private boolean inBand(String csv, String t) {
        if (csv.trim().isEmpty()) return true;
        for (JsonElement b : seed.getAsJsonObject("filters").getAsJsonArray("FilterTimeList"))
            if (match(csv, s(b, "DisplayValue")) && t.compareTo(s(b, "_from")) >= 0 && t.compareTo(s(b, "_to")) < 0) return true;
        return false;
    }

    private static boolean opensWithin(String csv, JsonObject m) {
        if (csv.trim().isEmpty()) return true;
        for (String n : csv.split(",")) if (!n.trim().isEmpty() && d(m, "_openInDays") <= Double.parseDouble(n.trim())) return true;
        return false;
    }

    private Set<String> taken(String sid) {
        Set<String> t = new HashSet<>();
        for (JsonObject b : bookings.values())
            if (s(b, "sessionId").equals(sid) && !b.has("_cancelled")) t.addAll(Arrays.asList(s(b, "seatList").split("\\|")));
        for (Block b : blocks.values())
            if ("seat".equals(b.type) && !b.applied && live(b) && b.show.id.equals(sid)) t.addAll(b.seats);
        return t;
    }

    private int free(Show sh, JsonObject area) {
        Set<String> t = taken(sh.id);
        int n = 0;
        for (JsonElement a : sh.areas)
            if (area == null || a == area) for (String id : seatIds(a.getAsJsonObject())) if (!t.contains(id)) n++;
        return n;
    }

    private static List<String> seatIds(JsonObject area) {
        List<String> ids = new ArrayList<>();
        for (JsonElement re : area.getAsJsonArray("_rows")) {
            String[] p = re.getAsString().split(":");
            for (int i = 1; i <= p[1].replace("_", "").length(); i++) ids.add(p[0] + i);
        }
        return ids;
    }

    /** Prices the seats into the block; returns an error text if a seat is unknown or already taken. */
    private String addSeats(Block b, List<String> seats, Set<String> taken) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (String x : seats) {
            JsonObject area = null;
            for (JsonElement a : b.show.areas) if (seatIds(a.getAsJsonObject()).contains(x)) area = a.getAsJsonObject();
            if (area == null || !taken.add(x)) return "Seat " + x + " is no longer available";
            b.tickets += d(area, "PriceInkwd");
            count.merge(s(area, "ClassNameDisplay"), 1, Integer::sum);
        }
        b.seats = seats;
        List<String> desc = new ArrayList<>();
        count.forEach((k, v) -> desc.add(v + " x " + k));
        b.desc = String.join(", ", desc);
        b.showClass = String.join(", ", count.keySet());
        return null;
    }

    // ---------------------------------------------------------------- blocks, payments, bookings

    private Block register(Block b, String type, String userId) {
        b.type = type;
        b.userId = userId;
        b.id = "US" + (++seq);
        b.info = "BI" + seq;
        b.enc = Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Integer.toHexString(seq);
        blocks.put(b.id, b);
        return b;
    }

    private Block find(String key) {
        for (Block b : blocks.values()) if (b.enc.equals(key)) return b;
        return null;
    }

    private boolean live(Block b) { return b.paid || System.currentTimeMillis() - b.created < seed.get("holdMinutes").getAsLong() * 60000; }

    /** Why a payment for the block is declined now, or null (only setPaymentsApproved(true) approves). */
    private String declined(Block b) {
        return b == null ? "Booking not found" : !live(b) ? "Your booking session has expired"
                : paymentsApproved ? null : "Your payment was declined by the bank";
    }

    /** Takes payment for a block; returns null when paid, else why it was declined. */
    private String pay(Block b, String mode) {
        if (b != null && b.paid) return null;
        String err = declined(b);
        if (err == null) markPaid(b, mode);
        return err;
    }

    private void markPaid(Block b, String mode) {
        b.paid = true;
        b.payMode = mode;
        b.ref = "" + (++seq);
        b.payTime = LocalDateTime.now().format(STAMP);
    }

    private JsonObject blockResp(Block b) {
        JsonArray pay = new JsonArray();
        for (String[] o : new String[][]{{"1", "KNET"}, {"2", "Credit Card"}})
            pay.add(put(new JsonObject(), "Id", o[0], "Name", o[1], "Url", host + "/pay/" + b.enc, "IsActive", "1",
                    "EncryptedText", b.enc, "Description", "Pay with " + o[1], "AvailableBalance", ""));
        boolean fnb = !"seat".equals(b.type) || b.show.cinema.get("_fnb").getAsBoolean();
        return put(ok("Success"), "UserSessionID", b.id, "BookingInfoId", b.info, "TotalTicketPrice", kwd(b.tickets),
                "TotalPrice", kwd(b.tickets + b.food), "strTicketDesc", b.desc, "strTicketqty", "" + b.seats.size(),
                "FoodAmount", money(b.food), "SeatList", String.join("|", b.seats), "FNB", fnb ? 1 : 0, "rules", s(seed, "bookingRules"),
                "FoodPickupTiming", b.pickup, "listofFNBData", b.fnb.deepCopy(), "listofPaymentOptions", pay);
    }

    /** The booking record (history and confirmation fields) of a seat block. */
    private JsonObject record(Block b) {
        Show sh = b.show;
        return put(new JsonObject(), "bookingInfoId", b.info, "bookingId", "", "movieTitle", s(sh.movie, "Title"), "language", s(sh.movie, "language"),
                "imageUrl", s(sh.movie, "ImgUrl"), "Rating", s(sh.movie, "Rating"), "cinemaName", s(sh.cinema, "Name") + " - " + s(sh.screen, "name"),
                "cinemaId", s(sh.cinema, "ID"), "sessionId", sh.id, "showDate", sh.date.toString(), "newshowDate", sh.date.format(LONG),
                "showTime", sh.time, "showDateIcon", sh.date.format(DD), "showMonthIcon", sh.date.format(MON), "showClass", b.showClass,
                "seatList", String.join("|", b.seats), "numberOfTicket", "" + b.seats.size(), "ticketDesc", b.desc, "ticketAmount", kwd(b.tickets),
                "foodDesc", foodDesc(b.fnb), "foodAmount", kwd(b.food), "fnbtotalAmount", kwd(b.food), "totalAmount", kwd(b.tickets + b.food),
                "paymentMode", b.payMode, "fnbpaymentMode", b.food > 0 ? b.payMode : "", "FoodPickupTiming", b.pickup,
                "PickupNumber", b.food > 0 ? "P" + b.ref : "", "listofFNBData", b.fnb.deepCopy(), "ReferenceNo", b.ref,
                "TrackID", b.ref.isEmpty() ? "" : "TRK" + b.ref, "KNETResponseTime", b.payTime, "qrcodeurl", "", "_user", b.userId);
    }

    /** A food block's own order on its booking's record. */
    private JsonObject order(Block b) {
        return put(pub(b.booking), "listofFNBData", b.fnb.deepCopy(), "foodDesc", foodDesc(b.fnb), "foodAmount", kwd(b.food), "fnbtotalAmount", kwd(b.food),
                "totalAmount", kwd(b.food), "fnbpaymentMode", b.payMode, "FoodPickupTiming", b.pickup, "PickupNumber", b.paid ? "P" + b.ref : "");
    }

    /** Turns a paid block into its booking (seats) or adds its food to the booking, once. */
    private void apply(Block b) {
        if (b.applied) return;
        b.applied = true;
        if ("seat".equals(b.type)) {
            b.booking = record(b);
            String id = "BK" + b.ref;
            put(b.booking, "bookingId", id, "qrcodeurl", host + "/qr/" + id + ".png");
            bookings.put(b.info, b.booking);
            System.out.println("[backend] booking " + id + " confirmed for user " + b.userId + ": " + s(b.booking, "movieTitle") + ", seats " + s(b.booking, "seatList"));
        } else {
            JsonObject bk = b.booking;
            bk.getAsJsonArray("listofFNBData").addAll(b.fnb.deepCopy());
            double food = d(bk, "foodAmount") + b.food;
            put(bk, "foodAmount", kwd(food), "fnbtotalAmount", kwd(food), "totalAmount", kwd(d(bk, "ticketAmount") + food),
                    "foodDesc", foodDesc(bk.getAsJsonArray("listofFNBData")), "fnbpaymentMode", b.payMode, "FoodPickupTiming", b.pickup, "PickupNumber", "P" + b.ref);
        }
    }

    private static String foodDesc(JsonArray fnb) {
        List<String> l = new ArrayList<>();
        for (JsonElement f : fnb) l.add(s(f, "qty") + " x " + (s(f, "Description").isEmpty() ? s(f, "ParentDescription") : s(f, "Description")));
        return String.join(", ", l);
    }

    private static boolean upcoming(JsonObject bk) {
        return !bk.has("_cancelled") && LocalDateTime.parse(s(bk, "showDate") + "T" + s(bk, "showTime")).isAfter(LocalDateTime.now());
    }

    // ---------------------------------------------------------------- users and cards

    private JsonObject newUser(String name, String pw, String first, String sur, String mail, String cc, String mobile, String guest, String type, boolean verified) {
        String id = "" + (++seq);
        JsonObject u = put(new JsonObject(), "UserId", id, "UserName", name, "Password", pw, "FirstName", first, "SurName", sur, "EmailId", mail,
                "CountryCode", cc, "MobileNo", mobile, "guest", guest, "LoginType", type, "verified", verified);
        users.put(id, u);
        return u;
    }

    private JsonObject byName(String name) {
        for (JsonObject u : users.values())
            if (!s(u, "Password").isEmpty() && !name.isEmpty() && (s(u, "UserName").equalsIgnoreCase(name) || s(u, "EmailId").equalsIgnoreCase(name))) return u;
        return null;
    }

    private void issueCodes(JsonObject u) {
        put(u, "emailCode", String.format("%04d", random.nextInt(10000)), "smsCode", String.format("%04d", random.nextInt(10000)));
        System.out.println("[backend] e-mail to " + s(u, "EmailId") + ": your verification code is " + s(u, "emailCode"));
        System.out.println("[backend] SMS to " + s(u, "CountryCode") + s(u, "MobileNo") + ": your verification code is " + s(u, "smsCode"));
    }

    /** The card activated for the user (the card holds the link). */
    private JsonObject cardOf(String userId) {
        for (JsonObject c : cards.values()) if (c.has("userId") && s(c, "userId").equals(userId)) return c;
        return null;
    }

    /** The user as every answer names it (Gson classes use camelCase keys, the raw posts capitalised ones). */
    private JsonObject userOut(JsonObject u) {
        JsonObject c = cardOf(s(u, "UserId"));
        String id = s(u, "UserId"), n = s(u, "UserName"), e = s(u, "EmailId"), m = s(u, "MobileNo"), cc = s(u, "CountryCode");
        return put(new JsonObject(), "UserId", id, "userId", id, "UserName", n, "userName", n, "username", n, "EmailId", e, "emailId", e,
                "MobileNo", m, "mobileNo", m, "mobileNumber", m, "phoneNo", m, "CountryCode", cc, "countryCode", cc, "guest", s(u, "guest"),
                "cardNumber", c == null ? "" : s(c, "cardNumber"), "cardBalance", c == null ? "" : money(d(c, "balance")));
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonObject movieOut(JsonObject m, boolean ar) {
        JsonObject o = pub(m);
        if (ar) o.addProperty("TitleDisplay", s(m, "TitleAlt"));
        if (m.has("_openInDays"))
            o.addProperty("OpeningDateDisplay", "Releasing <b>" + LocalDate.now().plusDays(m.get("_openInDays").getAsLong()).format(LONG) + "</b>");
        return o;
    }

    private JsonObject experience(String name) {
        for (JsonElement e : seed.getAsJsonArray("experiences")) if (s(e, "DisplayValue").equals(name)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    private static void def(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!o.has((String) kv[i])) o.addProperty((String) kv[i], (String) kv[i + 1]);
    }

    /** The value at key k, or at k with a lower-case first letter (as Kotlin property names may send it). */
    static JsonElement get(JsonElement o, String k) {
        JsonObject j = o == null || !o.isJsonObject() ? null : o.getAsJsonObject();
        return j == null ? null : j.has(k) ? j.get(k) : j.get(Character.toLowerCase(k.charAt(0)) + k.substring(1));
    }

    static String s(JsonElement o, String k) {
        JsonElement e = get(o, k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k).replaceAll("[^0-9.\\-]", "")); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray arr(JsonObject o, String k) { return get(o, k) != null && get(o, k).isJsonArray() ? get(o, k).getAsJsonArray() : new JsonArray(); }

    /** Deep copy without the server-only keys (those starting with "_"). */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (!x.getKey().startsWith("_")) o.add(x.getKey(), strip(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(strip(x));
            return a;
        }
        return e;
    }

    static JsonObject pub(JsonObject o) { return strip(o).getAsJsonObject(); }

    /** True when the comma list is empty or shares a value with the comma list of values. */
    static boolean match(String csv, String values) {
        if (csv.trim().isEmpty()) return true;
        for (String f : csv.split(","))
            for (String v : values.split(",")) if (!f.trim().isEmpty() && f.trim().equalsIgnoreCase(v.trim())) return true;
        return false;
    }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject st(String id, String description) { return put(new JsonObject(), "id", id, "description", description); }

    static JsonObject ok(String description) { return put(new JsonObject(), "status", st("1", description)); }

    static JsonObject fail(String description) { return put(new JsonObject(), "status", st("0", description)); }

    static String money(double v) { return String.format(Locale.US, "%.3f", v); }

    static String kwd(double v) { return "KWD " + money(v); }

    private static DateTimeFormatter fmt(String pattern) { return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH); }
}
