/*
 * Stand-in for the app's REST server (the network/NetworkAPI endpoints the app calls), which is not
 * reachable here: an HTTP server on 127.0.0.1 working from seed.json and in-memory state (users,
 * tokens, codes, saved cards, orders). The payment services are not rebuilt either: the Braintree
 * configuration URL of its client tokens answers that no gateway is here, and the mobile payment
 * page sends the app back to its return URL with status=failed.
 * Tests use Backend.shared() (one server per JVM / Robolectric sandbox, like the NetworkService
 * singleton) and set NetworkService.SERVER_START_POINT to url() before the first
 * NetworkService.getInstance. State lasts across tests: use fresh e-mails.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend implements HttpHandler {
    private static final Gson GSON = new Gson();
    /** Restaurant flag allowing each PaidBy: 0 card, 1 cash, 2 MobilePay, 3 PayPal. */
    private static final String[] PAID_BY_FLAG = {"canCardPayment", "canCashPayment", "canMobilePayPayment", "canPaypal"};
    private static Backend shared;

    /** The seed data; a test may change it (e.g. the family's versions). */
    public final JsonObject seed;
    /** Orders accepted, as the order history returns them. */
    public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
    /** The last request of each endpoint ("Order/CreateOrderAndPayBill_Vzero"): its JSON body or query. */
    public final Map<String, JsonElement> received = Collections.synchronizedMap(new HashMap<>());
    private final JsonObject family;
    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>(); // by lower-case e-mail; guests by "guest:<uuid>"
    private final Map<String, String> tokens = new HashMap<>(); // session token -> user key
    private final Random random = new Random();

    private Backend() throws IOException {
        try (Reader in = new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"), UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        }
        family = seed.getAsJsonObject("family");
        for (JsonElement r : arr(family, "Resturants")) {
            for (JsonElement p : arr(r, "deliveryPrices")) {
                obj(p).add("restaurantId", obj(r).get("restaurantId"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
    }

    /** Starts a server on a free loopback port. */
    public static Backend start() {
        try {
            Backend backend = new Backend();
            // Started from a daemon thread, so the server's thread is a daemon and never keeps the JVM alive.
            Thread starter = new Thread(backend.server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return backend;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one server of this JVM (Robolectric sandbox), started on first use. */
    public static synchronized Backend shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }

    /** Base URL for NetworkService.SERVER_START_POINT: http://127.0.0.1:PORT/api/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Registers a user as User/CreateUser does; returns a session token. */
    public synchronized String addUser(String email, String password, String name) {
        return newToken(newUser(email.toLowerCase(Locale.ROOT), email, password, name));
    }

    /** The last password-reset code made for the e-mail (what the reset e-mail would carry). */
    public synchronized String resetCode(String email) {
        return str(secret(user(email)), "resetCode");
    }

    public synchronized String deletionPassword(String email) {
        return str(secret(user(email)), "deletionPassword");
    }

    /** Saves a card for the user, as User/UpdateCreditCard_Vzero does with a tokenized card. */
    public synchronized void setCard(String email, String number, String expDate) {
        secret(user(email)).add("card", card(number, expDate));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object out;
        try {
            out = route(exchange);
        } catch (Fail f) {
            code = f.code;
            out = error(f.getMessage());
        } catch (RuntimeException e) { // a malformed request
            code = 400;
            out = error(String.valueOf(e));
        }
        byte[] bytes = (out instanceof String ? (String) out : GSON.toJson((JsonElement) out)).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (out instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object route(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/"); // "", "api", group, name[, id]
        if (path.length < 4 || !path[1].equals("api")) {
            throw new Fail(404, "Not found");
        }
        String op = path[2] + "/" + path[3], id = path.length > 4 ? path[4] : "";
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8).trim();
        JsonObject b = text.startsWith("{") ? GSON.fromJson(text, JsonObject.class) : new JsonObject();
        received.put(op, text.isEmpty() ? GSON.toJsonTree(q) : b);
        String token = exchange.getRequestHeaders().getFirst("Authorization-Token");
        JsonObject user = users.get(tokens.get(token));
        switch (op) {
            case "User/LoginV2":
                return login(str(b, "Email"), str(b, "Password"), null);
            case "User/Login":
                return login(str(b, "email"), str(b, "password"), str(b, "passwordDecode"));
            case "User/CreateUser": {
                String email = str(b, "Email"), password = str(b, "Password");
                String problem = !email.contains("@") ? "Enter a valid e-mail"
                        : user(email) != null ? "This e-mail is already registered" : weakPassword(password);
                if (problem != null) {
                    return error(problem);
                }
                JsonObject u = newUser(email.toLowerCase(Locale.ROOT), email, password, str(b, "name"));
                u.add("optIn", b.get("OptIn"));
                return userInfo(u, newToken(u));
            }
            case "User/CreateGuestUser": {
                JsonObject u = newUser("guest:" + UUID.randomUUID(), str(b, "email"), null, "");
                update(u, b, false);
                return userInfo(u, newToken(u));
            }
            case "User/IsEmailRegistered": {
                return o("alreadyRegistrered", user(q.getOrDefault("email", "")) != null);
            }
            case "User/RequestPasswordReset": {
                if (user(str(b, "Email")) == null) {
                    throw new Fail(404, "No account has this e-mail");
                }
                secret(user(str(b, "Email"))).addProperty("resetCode", String.format(Locale.US, "%06d", random.nextInt(1000000)));
                return ok();
            }
            case "User/VerifyPasswordReset": {
                JsonObject u = user(str(b, "Email"));
                String password = str(b, "NewPassword"), code = str(b, "ConfirmationToken");
                String problem = u == null || code.isEmpty() || !code.equals(str(secret(u), "resetCode")) ? "The code is not valid"
                        : !password.equals(str(b, "VerifyPassword")) ? "The passwords do not match" : weakPassword(password);
                if (problem != null) {
                    return error(problem);
                }
                secret(u).addProperty("password", password);
                secret(u).remove("resetCode");
                JsonObject r = ok();
                r.addProperty("Token", newToken(u));
                return r;
            }
            case "User/ExternalLogin":
            case "User/ExternalCreateUser": // the sign-in service is not here
                return error("Sign-in with " + str(b, "ExternalProvider") + " is not available");
            case "Restaurant/GetFamilyById": { // with today's hours in openHoursFrom/To and deliveryTimeFrom/To
                checkFamily(id);
                JsonObject f = family.deepCopy();
                int today = LocalDate.now().getDayOfWeek().getValue() - 1;
                for (JsonElement r : arr(f, "Resturants")) {
                    JsonElement open = arr(r, "openTime").get(today), delivery = arr(r, "deliveryTimeTable").get(today);
                    obj(r).add("openHoursFrom", obj(open).get("openHourFrom"));
                    obj(r).add("openHoursTo", obj(open).get("openHourTo"));
                    obj(r).add("deliveryTimeFrom", obj(delivery).get("deliveryHourFrom"));
                    obj(r).add("deliveryTimeTo", obj(delivery).get("deliveryHourTo"));
                    obj(r).remove("deliveryZones");
                }
                return f;
            }
            case "AppCustomization/GetCustomizations": {
                checkFamily(q.get("familyId"));
                JsonObject c = seed.getAsJsonObject("appCustomization").deepCopy();
                c.addProperty("mobilePaymentPageUrl", url() + str(c, "mobilePaymentPageUrl"));
                return c;
            }
            case "User/CheckVersion": {
                String version = q.getOrDefault("version", exchange.getRequestHeaders().getFirst("version"));
                return o("needUpdate", older(version, str(family, "GoogleVersion")),
                        "forceUpdate", older(version, str(family, "ForceUpdateVersion")), "appLink", family.get("GooglePlayAppLink"));
            }
            case "User/UpdateBundleId":
                if (b.has("bundleId") && !str(b, "bundleId").equals(str(family, "GoogleBundleId"))) {
                    throw new Fail(500, "This app is not registered for the family");
                }
                return new JsonPrimitive("OK");
            case "Notification/RegisterDevice":
                return JsonNull.INSTANCE;
            case "Family/GetReorderRestaurantIds": { // latest order of each restaurant the user ordered from
                Map<String, JsonObject> latest = new HashMap<>();
                for (JsonObject order : ordersOf(user)) {
                    latest.putIfAbsent(str(order, "restaurantId"), o("LatestOrder", order.get("creationDate"), "RestaurantId", order.get("restaurantId")));
                }
                return GSON.toJsonTree(latest.values());
            }
            case "Restaurant/GetDeliveryInfo": {
                JsonObject r = restaurant(id);
                return o("MinimumDeliveryFee", r.get("deliveryFee"), "MinimumDeliveryAmount", r.get("deliveryMinAmount"), "FreeDeliveryFrom", r.get("freeDeliveryAmount"));
            }
            case "Restaurant/GetSpecialOffersByRestaurantId":
                return arr(restaurant(id), "specialOffers");
            case "Family/GetDeliveryStartPrice": { // the lowest delivery fee
                double price = Double.MAX_VALUE;
                for (JsonElement r : arr(family, "Resturants")) {
                    price = bool(r, "canDelivery") ? Math.min(price, num(r, "deliveryFee")) : price;
                }
                return o("price", price);
            }
            case "Restaurant/GetMenu":
                return menu(restaurant(id));
            case "Restaurant/GetZipCodes": // the country's zip codes
                return limit(arr(seed, "zipCodes"), q.getOrDefault("zipcode", ""), q);
            case "Restaurant/GetDeliveryZipCodes":
                return limit(prices(restaurant(q.get("restaurantId")), q.getOrDefault("zipcode", "")), "", q);
            case "Restaurant/CheckZipCode":
                return checkZip(restaurant(q.get("restaurantId")), q.getOrDefault("zipCode", ""));
            case "Family/GetDeliveryZipCodes": {
                JsonArray zips = new JsonArray();
                for (JsonElement r : arr(family, "Resturants")) {
                    for (JsonElement p : prices(obj(r), q.getOrDefault("zipCode", ""))) {
                        zips.add(obj(p).get("zipCode"));
                    }
                }
                return limit(zips, "", q);
            }
            case "Family/AddressAutocomplete": {
                String term = q.getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                for (JsonElement a : arr(seed, "addresses")) {
                    int at = term.isEmpty() ? -1 : description(a).toLowerCase(Locale.ROOT).indexOf(term);
                    if (at >= 0) {
                        JsonArray matched = new JsonArray();
                        matched.add(o("offset", at, "length", term.length()));
                        found.add(o("description", description(a), "place_id", obj(a).get("place_id"), "matched_substrings", matched));
                    }
                }
                return found;
            }
            case "Family/Geocode":
                for (JsonElement a : arr(seed, "addresses")) {
                    if (str(a, "place_id").equals(q.get("placeId"))) {
                        JsonArray components = new JsonArray();
                        for (String type : new String[]{"street_number", "route", "postal_code", "locality"}) {
                            JsonArray types = new JsonArray();
                            types.add(type);
                            components.add(o("long_name", obj(a).get(type), "short_name", obj(a).get(type), "types", types));
                        }
                        return o("address_components", components, "place_id", obj(a).get("place_id"),
                                "geometry", o("location", o("lat", obj(a).get("lat"), "lng", obj(a).get("lng"))));
                    }
                }
                throw new Fail(404, "Unknown place");
            case "Restaurant/GetDeliveryPrice":
                return deliveryByDistance(restaurant(q.get("restaurantId")), q);
            case "Family/GetDeliveryPrices": {
                JsonArray prices = new JsonArray();
                for (JsonElement r : arr(family, "Resturants")) {
                    if (bool(r, "canDelivery")) {
                        prices.add(o("RestaurantId", obj(r).get("restaurantId"), "DeliveryPriceReponse", deliveryByDistance(obj(r), q),
                                "result", true, "errorCode", 0));
                    }
                }
                return prices;
            }
            case "Order/CalculatePaymentFees": {
                JsonObject r = restaurant(str(b, "restaurantId"));
                JsonArray methods = new JsonArray();
                for (JsonElement m : arr(seed, "paymentMethods")) {
                    if (bool(r, PAID_BY_FLAG[(int) num(m, "PaidBy")])) {
                        JsonObject method = obj(m).deepCopy();
                        method.remove("FeePercent"); // fixed Fee + FeePercent of amount + delivery - promo discount
                        method.addProperty("Fee", Math.round(num(m, "Fee") * 100
                                + num(m, "FeePercent") * (num(b, "amount") + num(b, "deliveryAmount") - num(b, "promoCodeDiscountAmount"))) / 100.0);
                        methods.add(method);
                    }
                }
                return methods;
            }
            case "PromoCode/Check": {
                JsonObject promo = promo("Code", q.getOrDefault("code", "").trim());
                String problem = promo == null ? "Unknown promo code"
                        : promoProblem(promo, q.get("restaurantId"), Double.parseDouble(q.getOrDefault("orderValue", "0")));
                JsonObject r = problem == null ? ok() : error(problem);
                r.add("PromoCode", problem == null ? promo : null);
                return r;
            }
            case "Braintree/Configuration": // the client tokens name this as their configuration URL
                // Braintree's configuration URL answers with the merchant's gateway configuration;
                // this one always fails with 503, so tokenizing a card in the app fails.
                throw new Fail(503, "No payment gateway is here");
            case "Payment/MobilePaymentPage": { // the payment service's page: straight back to the app, unpaid
                String back = q.get("returnUrl") + (q.get("returnUrl").contains("?") ? "&" : "?")
                        + "status=failed&errorMessage=" + URLEncoder.encode("No payment service is here", UTF_8);
                return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + back + "\"></head>"
                        + "<body><a href=\"" + back + "\">Back to the app</a></body></html>";
            }
            default:
        }
        if (user == null) { // the rest are the user's own endpoints
            throw new Fail(401, "Authorization has been denied for this request.");
        }
        JsonObject r = ok(), card = secret(user).getAsJsonObject("card");
        switch (op) {
            case "User/GetUserInfo":
                return userInfo(user, token);
            case "User/UpdateUserInfo":
                if (!str(b, "logoutDeviceToken").isEmpty()) { // logging out
                    tokens.remove(token);
                } else {
                    update(user, b, exchange.getRequestMethod().equals("PATCH"));
                }
                return r;
            case "User/RequestAccountDeletionPassword":
                secret(user).addProperty("deletionPassword", String.format(Locale.US, "%06d", random.nextInt(1000000)));
                return r;
            case "User/DeleteAccount":
                if (str(b, "Password").isEmpty() || !str(b, "Password").equals(str(secret(user), "deletionPassword"))) {
                    return error("The password is not valid");
                }
                users.remove(str(secret(user), "key"));
                tokens.values().removeIf(str(secret(user), "key")::equals);
                return r;
            case "User/GetFavoriteMenuItems": { // the restaurant's menu items that the user has ordered
                Set<String> ordered = new HashSet<>();
                for (JsonObject order : ordersOf(user)) {
                    for (JsonElement c : arr(order, "categories")) {
                        for (JsonElement item : arr(c, "items")) {
                            ordered.add(str(item, "id"));
                        }
                    }
                }
                JsonArray favourites = new JsonArray();
                for (JsonElement c : menu(restaurant(q.get("restaurantId"))).deepCopy()) {
                    JsonArray items = new JsonArray();
                    for (JsonElement item : arr(c, "menuItems")) {
                        if (ordered.contains(str(item, "restaurantMenuItemId"))) {
                            items.add(item);
                        }
                    }
                    obj(c).add("menuItems", items);
                    if (items.size() > 0) {
                        favourites.add(c);
                    }
                }
                return favourites;
            }
            case "Order/GetOrdersHistory":
                return GSON.toJsonTree(ordersOf(user));
            case "Order/CreateOrderAndPayBill_Vzero":
                return createOrder(b, user);
            case "User/UpdateCreditCard_Vzero":
                card = str(b, "paymentMethodNonce").isEmpty() ? null : card(str(b, "number"), str(b, "expDate"));
                if (card == null) {
                    return error(str(b, "paymentMethodNonce").isEmpty() ? "The card was not tokenized" : "Only Visa and MasterCard are accepted");
                }
                secret(user).add("card", card);
                // fall through: answer with the card
            case "User/GetCreditCard":
                for (String key : card == null ? Collections.<String>emptySet() : card.keySet()) {
                    r.add(key, card.get(key));
                }
                return r;
            case "User/DeleteCreditCard":
                return secret(user).remove("card") == null ? error("No card is saved") : r;
            case "User/GetBraintreeClientToken": { // base64 JSON, the form of a Braintree client token
                JsonObject clientToken = o("version", 2, "authorizationFingerprint", UUID.randomUUID().toString(),
                        "configUrl", url() + "Braintree/Configuration");
                return o("clientToken", Base64.getEncoder().encodeToString(GSON.toJson(clientToken).getBytes(UTF_8)));
            }
            default:
                throw new Fail(404, "No endpoint " + op);
        }
    }

    /**
     * Checks the order against the restaurant's hours, menu, offers and payment methods, and stores
     * it. Prices are recomputed as the app does: (item + addons) in whole cents, less the category
     * discount unless the promo code excludes other offers.
     */
    private JsonObject createOrder(JsonObject b, JsonObject user) {
        JsonObject r = restaurant(str(b, "restaurantId"));
        boolean delivery = bool(b, "isDelivery");
        if (!bool(r, delivery ? "canDelivery" : "canTakeaway")) {
            return error(delivery ? "The restaurant does not deliver" : "The restaurant has no takeaway");
        }
        int now = minutes(LocalTime.now().toString()), at = bool(b, "asap") ? now : minutes(str(b, "pickupTime"));
        int day = (LocalDate.now().getDayOfWeek().getValue() - (at < now ? 0 : 1)) % 7; // a time already past is tomorrow's
        if (!open(r, "openTime", "openHour", day, at) || delivery && !open(r, "deliveryTimeTable", "deliveryHour", day, at)) {
            return error("The restaurant is closed at " + (bool(b, "asap") ? "this time" : str(b, "pickupTime")));
        }
        JsonObject promo = promo("Id", str(b, "promoCodeId"));
        boolean otherOffers = promo == null || num(promo, "OtherOffers") != 1;
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        long sum = 0; // cents
        for (JsonElement sent : arr(b, "items")) {
            JsonObject item = null, category = null, addon = null;
            for (JsonElement c : menu(r)) {
                for (JsonElement i : arr(c, "menuItems")) {
                    if (str(i, "restaurantMenuItemId").equals(str(sent, "id"))) {
                        item = obj(i);
                        category = obj(c);
                    }
                }
            }
            if (item == null || num(sent, "qty") < 1) {
                return error("Unknown menu item " + str(sent, "id"));
            }
            double unit = num(item, "price");
            JsonArray addons = new JsonArray();
            for (JsonElement a : arr(sent, "addons")) {
                for (JsonArray groups : new JsonArray[]{arr(item, "addons"), arr(category, "menuAddons")}) {
                    for (JsonElement g : groups) {
                        for (JsonElement ai : arr(g, "menuAddonItems")) {
                            addon = str(ai, "restaurantMenuAddonItemId").equals(str(a, "id")) ? obj(ai) : addon;
                        }
                    }
                }
                if (addon == null) {
                    return error("Unknown addon " + str(a, "id") + " of " + str(item, "title"));
                }
                unit += num(addon, "price");
                addons.add(o("id", addon.get("restaurantMenuAddonItemId"), "price", addon.get("price"), "title", addon.get("title")));
                addon = null;
            }
            double cents = Math.round(unit * 100);
            long price = Math.round(otherOffers ? Math.round(cents * (100 - num(category, "discount")) / 100) : cents);
            if (Math.abs(num(sent, "price") * 100 - price) > 0.5) {
                return error("The price of " + str(item, "title") + " is " + price / 100.0);
            }
            sum += price * (long) num(sent, "qty");
            JsonObject c = categories.get(str(category, "restaurantMenuCategoryId"));
            if (c == null) {
                categories.put(str(category, "restaurantMenuCategoryId"),
                        c = o("id", category.get("restaurantMenuCategoryId"), "title", category.get("title"), "items", new JsonArray()));
            }
            arr(c, "items").add(o("id", item.get("restaurantMenuItemId"), "qty", (long) num(sent, "qty"), "price", price / 100.0,
                    "title", item.get("title"), "addons", addons));
        }
        if (sum == 0 || Math.abs(num(b, "amount") * 100 - sum) > 0.5) {
            return error("The amount does not match the items (" + sum / 100.0 + ")");
        }
        JsonObject offer = null; // the discounts sent may not exceed those of the offer and promo code that apply
        for (JsonElement so : arr(r, "specialOffers")) {
            offer = str(so, "specialOfferId").equals(str(b, "specialOfferId")) ? obj(so) : offer;
        }
        long offerCents = offer != null && otherOffers && sum >= num(offer, "minimumAmount") * 100 ? Math.round(sum * num(offer, "discountPercent") / 100) : 0;
        long promoCents = promo == null || promoProblem(promo, str(r, "restaurantId"), sum / 100.0) != null ? 0
                : Math.round((sum - offerCents) * num(promo, "DiscountPercent") / 100);
        if (num(b, "specialOfferDiscount") * 100 > offerCents + 1 || num(b, "promoCodeDiscountAmount") * 100 > promoCents + 1) {
            return error("The discount does not apply");
        }
        int paidBy = (int) num(b, "paidBy");
        JsonObject card = secret(user).getAsJsonObject("card");
        if (paidBy < 0 || paidBy > 3 || !bool(r, PAID_BY_FLAG[paidBy])) {
            return error("This payment method is not accepted");
        } else if (!(paidBy == 1 || paidBy == 2 && !str(b, "mobilePayTransactionId").isEmpty()
                || paidBy != 2 && !str(b, "paymentMethodNonce").isEmpty() // PayPal or a new card
                || paidBy == 0 && card != null && str(card, "token").equals(str(b, "paymentMethodToken")) && str(b, "cvv").matches("[0-9]{3,4}"))) {
            return error("The payment was not completed");
        }
        JsonObject order = o("orderId", 1001 + orders.size(), "restaurantId", r.get("restaurantId"),
                "creationDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
                "pickupTime", String.format(Locale.US, "%02d:%02d", at / 60, at % 60), "isCanceled", false, "delay", 0,
                "categories", GSON.toJsonTree(categories.values()), "user", secret(user).get("key"));
        for (String key : new String[]{"customizeOrder", "isTakeaway", "isDelivery", "asap", "deliveryAmount", "paymentFee", "paymentSubType",
                "paidBy", "deliveryAddress1", "deliveryAddress2", "deliveryPhone", "promoCodeDiscountAmount"}) {
            order.add(key, b.get(key));
        }
        if (offer != null) {
            order.add("specialOfferTypeId", offer.get("offerTypeId"));
            order.add("specialOfferType", offer.get("offerType"));
            order.add("specialOfferDiscountPercent", offer.get("discountPercent"));
            order.addProperty("specialOfferDiscountAmount", num(b, "specialOfferDiscount"));
        }
        if (promo != null) {
            order.add("promoCodeCode", promo.get("Code"));
            order.addProperty("promoCodeDiscountPercent", str(promo, "DiscountPercent"));
        }
        order.addProperty("totalAmount", Math.round(100 * (num(b, "amount") - num(b, "specialOfferDiscount")
                - num(b, "promoCodeDiscountAmount") + num(b, "deliveryAmount") + num(b, "paymentFee"))) / 100.0);
        orders.add(order);
        JsonObject result = ok();
        result.add("orderId", order.get("orderId"));
        result.add("orderRequestId", order.get("orderId"));
        result.addProperty("transactionId", paidBy == 1 ? "" : UUID.randomUUID().toString());
        return result;
    }

    private JsonObject login(String email, String password, String passwordDecode) {
        String stored = str(secret(user(email)), "password");
        if (stored.isEmpty() || !(stored.equals(password) || stored.equals(passwordDecode))) {
            return error("Wrong e-mail or password");
        }
        return userInfo(user(email), newToken(user(email)));
    }

    private static String weakPassword(String password) {
        return password.length() > 6 && password.matches(".*[a-zA-Z].*") && password.matches(".*[0-9].*") ? null
                : "The password needs more than 6 characters, with letters and digits";
    }

    private JsonObject user(String email) {
        return users.get(email.toLowerCase(Locale.ROOT));
    }

    private JsonObject newUser(String key, String email, String password, String name) {
        JsonObject u = o("name", name, "email", email, "zipCode", "", "address", "", "address2", "", "phone", "", "visitorId", users.size() + 1,
                "optIn", false, "optInOptions", o("sms", false, "marketingPush", false, "email", false), "_", o("key", key, "password", password));
        users.put(key, u);
        return u;
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(secret(user), "key"));
        return token;
    }

    /** The user's profile as UserInfoBean reads it. */
    private static JsonObject userInfo(JsonObject user, String token) {
        JsonObject r = ok();
        for (String key : user.keySet()) {
            r.add(key, user.get(key));
        }
        r.remove("_");
        String[] name = (str(user, "name").trim() + " ").split(" ", 2);
        r.addProperty("firstName", name[0]);
        r.addProperty("lastName", name[1].trim());
        r.addProperty("Token", token);
        return r;
    }

    /** Copies the profile fields of a UserBean / GuestUserBean; a PATCH keeps those it leaves empty. */
    private static void update(JsonObject user, JsonObject b, boolean patch) {
        for (String key : new String[]{"name", "zipCode", "address", "address2", "phone"}) {
            if (b.has(key) && !(patch && str(b, key).isEmpty())) {
                user.addProperty(key, str(b, key));
            }
        }
        if (b.has("optInOptions") && !b.get("optInOptions").isJsonNull()) {
            user.add("optInOptions", b.get("optInOptions"));
        }
    }

    private static JsonObject secret(JsonObject user) {
        return user == null ? null : user.getAsJsonObject("_");
    }

    /** A saved card as CreditCardBean reads it, or null for a card type that is not accepted. */
    private static JsonObject card(String number, String expDate) {
        String digits = number.replaceAll("[^0-9]", "");
        String type = digits.startsWith("4") ? "visa" : digits.matches("(5[1-5]|2[2-7]).*") ? "master-card" : null;
        return type == null || digits.length() < 12 ? null : o("maskedNumber", digits.substring(0, 6) + "******" + digits.substring(digits.length() - 4),
                "expDate", expDate, "token", UUID.randomUUID().toString(), "countryOfIssuance", "DNK", "cardType", type);
    }

    /** The user's orders, newest first. */
    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders) {
            if (user != null && str(order, "user").equals(str(secret(user), "key"))) {
                mine.add(0, order);
            }
        }
        return mine;
    }

    private void checkFamily(String id) {
        if (!str(family, "FamilyId").equals(id)) {
            throw new Fail(404, "Unknown family " + id);
        }
    }

    private JsonObject restaurant(String id) {
        for (JsonElement r : arr(family, "Resturants")) {
            if (str(r, "restaurantId").equals(id)) {
                return obj(r);
            }
        }
        throw new Fail(404, "Unknown restaurant " + id);
    }

    private JsonArray menu(JsonObject restaurant) {
        return arr(seed.get("menus"), str(restaurant, "restaurantId"));
    }

    private JsonObject promo(String key, String value) {
        for (JsonElement p : arr(seed, "promoCodes")) {
            if (str(p, key).equalsIgnoreCase(value)) {
                return obj(p);
            }
        }
        return null;
    }

    private static String promoProblem(JsonObject promo, String restaurantId, double orderValue) {
        LocalDateTime now = LocalDateTime.now();
        if (num(promo, "RestaurantId") != 0 && !str(promo, "RestaurantId").equals(restaurantId)) {
            return "The promo code is not valid for this restaurant";
        } else if (now.isBefore(LocalDateTime.parse(str(promo, "ActiveFrom"))) || now.isAfter(LocalDateTime.parse(str(promo, "ActiveTo")))) {
            return "The promo code has expired";
        } else if (orderValue < num(promo, "MinimumOrder") || num(promo, "MaximumOrder") > 0 && orderValue > num(promo, "MaximumOrder")) {
            return "The promo code needs an order from " + str(promo, "MinimumOrder");
        }
        return null;
    }

    /** Whether the day's hours (day 0 = Monday) hold the minute of day; hours may run past midnight. */
    private static boolean open(JsonObject r, String table, String prefix, int day, int at) {
        JsonElement hours = arr(r, table).get(day);
        int from = bool(hours, "isClosed") ? 0 : minutes(str(hours, prefix + "From")), to = bool(hours, "isClosed") ? -1 : minutes(str(hours, prefix + "To"));
        return from <= to ? from <= at && at <= to : to >= 0 && (at >= from || at <= to);
    }

    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }

    /** Whether dotted version a is below b. */
    private static boolean older(String a, String b) {
        String[] x = (a + ".0.0.0").split("\\."), y = (b + ".0.0.0").split("\\.");
        for (int i = 0; i < 4; i++) {
            if (!x[i].equals(y[i])) {
                return Integer.parseInt(x[i]) < Integer.parseInt(y[i]);
            }
        }
        return false;
    }

    private static JsonArray prices(JsonObject r, String zipPrefix) {
        JsonArray prices = new JsonArray();
        for (JsonElement p : arr(r, "deliveryPrices")) {
            if (str(p, "zipCode").startsWith(zipPrefix.trim())) {
                prices.add(p);
            }
        }
        return prices;
    }

    /** The entries (strings: those starting with the prefix) up to q's "limit". */
    private static JsonArray limit(JsonArray all, String prefix, Map<String, String> q) {
        JsonArray some = new JsonArray();
        for (JsonElement e : all) {
            if (some.size() < Integer.parseInt(q.getOrDefault("limit", "1000")) && (!e.isJsonPrimitive() || e.getAsString().startsWith(prefix))) {
                some.add(e);
            }
        }
        return some;
    }

    private JsonObject checkZip(JsonObject r, String zip) {
        JsonObject price = null;
        for (JsonElement p : prices(r, zip)) {
            price = str(p, "zipCode").equals(zip.trim()) ? obj(p) : price;
        }
        return o("IsExistingInDB", arr(seed, "zipCodes").contains(new JsonPrimitive(zip.trim())), "IsValid", price != null,
                "Price", price == null ? 0 : num(price, "price"));
    }

    /** Zone-based delivery: the first of the restaurant's zones (nearest first) that reaches q's lat/lng. */
    private JsonObject deliveryByDistance(JsonObject r, Map<String, String> q) {
        double lat1 = Math.toRadians(num(r, "latitude")), lat2 = Math.toRadians(Double.parseDouble(q.get("lat")));
        double dLng = Math.toRadians(Double.parseDouble(q.get("lng")) - num(r, "longitude"));
        double km = 12742 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2)));
        JsonObject zone = null;
        for (JsonElement z : arr(r, "deliveryZones")) {
            zone = zone == null && km <= num(z, "MaximumDistance") ? obj(z).deepCopy() : zone;
        }
        JsonObject result = zone == null ? error("The address is outside the delivery area") : ok();
        zone = zone == null ? new JsonObject() : zone;
        zone.add("Found", result.get("result"));
        zone.addProperty("Distance", Math.round(km * 100) / 100.0);
        zone.addProperty("DisplayDistance", String.format(Locale.US, "%.1f km", km));
        zone.add("OriginAddress", r.get("address"));
        result.add("AddressResponse", zone);
        if (!q.getOrDefault("zipCode", "").isEmpty()) {
            result.add("ZipCodeResponse", checkZip(r, q.get("zipCode")));
        }
        result.add("DeliveryPriceMode", family.get("DeliveryPriceModeId"));
        return result;
    }

    private static String description(JsonElement a) {
        return str(a, "route") + " " + str(a, "street_number") + ", " + str(a, "postal_code") + " " + str(a, "locality") + ", Denmark";
    }

    private static JsonObject ok() {
        return o("result", true, "error", "", "errors", new JsonArray(), "errorCode", 0);
    }

    private static JsonObject error(String message) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        return o("result", false, "error", message, "errors", errors, "errorCode", 1);
    }

    /** A JsonObject of key, value pairs. */
    private static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static JsonObject obj(JsonElement e) {
        return e.getAsJsonObject();
    }

    private static JsonArray arr(JsonElement o, String key) {
        JsonElement e = o == null ? null : obj(o).get(key);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    /** A value as text; whole numbers without ".0". */
    private static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : obj(o).get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsJsonPrimitive().isNumber() && e.getAsDouble() == Math.rint(e.getAsDouble())
                ? String.valueOf(e.getAsLong()) : e.getAsString();
    }

    private static double num(JsonElement o, String key) {
        String s = str(o, key).replace(',', '.');
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static boolean bool(JsonElement o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    /** An HTTP error status and its message. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
