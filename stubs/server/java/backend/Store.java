/*
 * Stand-in for the app's back end (the real one can't be had): its in-memory store, seeded from
 * backend/backend-data.json, and the rules the endpoints apply to it (sign-in, points, promotions,
 * reservations and their cancellation). Day offsets in the data file count from the day it loads.
 */
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final String DATA_RESOURCE = "backend/backend-data.json";
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    /** Special-offer dates: RewardsViewModel.isWithinOfferPeriod parses "MM/dd/yyyy". */
    static final DateTimeFormatter OFFER_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /** An answer other than 2xx, with the errorCode / errorMessage body the app reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final class Address {
        long id;
        String line1, city, state, country, countryCode, postalCode;
    }

    static final class Txn {
        int daysAgo, nights;
        String description, confirmationNumber, sourceType;
        long regularPoints, bonusPoints;
        transient String checkinDate, checkoutDate, transactionDate;

        long total() {
            return regularPoints + bonusPoints;
        }
    }

    static final class LastViewed {
        String resort, rate;
        int arriveInDays, nights, adults, children, rooms;
    }

    static final class PromoReg {
        String promoCode;
        int registeredDaysAgo;
        transient LocalDate registeredOn;
    }

    static final class Voucher {
        String voucherId, status;
    }

    static final class Member {
        long memberId, points;
        String username, password, firstName, lastName, email, phone, tier, nextTier;
        int pointsToNextTier, nightsToNextTier, staysToNextTier, nightsThisYear;
        String memberSince, tierSince, tierExpiry, enrollSource, programCode, language;
        boolean restricted, employee, vip;
        Address address;
        List<Txn> transactions = new ArrayList<>();
        List<String> favoriteResorts = new ArrayList<>();
        List<LastViewed> lastViewed = new ArrayList<>();
        List<PromoReg> promoRegistrations = new ArrayList<>();
        List<Voucher> vouchers = new ArrayList<>();
        transient Set<String> deviceTokens;
    }

    static final class RoomCategoryData {
        String code, shortDescription, longDescription;
        double rate;
        int maxOccupancy;
        boolean accessible, petFriendly;
    }

    static final class Policies {
        String child, pet, parking, changingStay, registration, other;
        boolean smokeFree;
    }

    static final class Section {
        String title, text;
    }

    static final class Media {
        String caption, file;
        List<String> roomCategoryCodes = new ArrayList<>();
    }

    static final class Brochure {
        String shortDescription;
        List<Section> sections = new ArrayList<>();
        List<Media> media = new ArrayList<>();
    }

    static final class Hotel {
        String resort, name, address1, city, state, stateCode, country, countryCode, postalCode;
        String phoneNumber, faxNumber, timeZone, currencyCode, currencyDescription, resortCategory;
        String checkinTime, checkoutTime, description;
        double latitude, longitude, resortFee, taxRate;
        boolean digitalKey, mobileMessaging;
        Map<String, String> extraFees = new LinkedHashMap<>();
        List<RoomCategoryData> roomCategories = new ArrayList<>();
        Policies policies;
        List<String> amenities = new ArrayList<>();
        Brochure brochure;

        RoomCategoryData category(String code) {
            for (RoomCategoryData c : roomCategories) {
                if (c.code.equals(code)) {
                    return c;
                }
            }
            return null;
        }
    }

    static final class Leg {
        int legNumber, arriveInDays, nights, adults, children, cancelDaysBefore;
        String roomCategory, rateCode, rateDescription, payment;
        double nightlyRate, taxRate;
        long nightlyPoints;
        transient LocalDate checkin, checkout;
        transient boolean cancelled;
        transient String cancellationNo, cancellationDate;

        double roomTotal() {
            return nightlyRate * nights;
        }

        double tax() {
            return Math.round(roomTotal() * taxRate * 100) / 100.0;
        }

        boolean paidWithPoints() {
            return "POINTS".equals(payment);
        }

        LocalDate cancelBy() {
            return checkin.minusDays(cancelDaysBefore);
        }
    }

    static final class EventData {
        String type, roomNumber;
        int minutesAgo, legNumber;
    }

    static final class Reservation {
        long bookNumber;
        Long loyaltyId;
        String resort, firstName, lastName, email, phone;
        int bookedDaysAgo;
        Integer cancelledDaysAgo;
        List<String> folioNumbers = new ArrayList<>();
        List<Leg> legs = new ArrayList<>();
        List<EventData> events = new ArrayList<>();
        transient int version;
        transient String bookDate, cancellationNo;

        boolean cancelled() {
            return legs.stream().allMatch(l -> l.cancelled);
        }

        LocalDate checkin() {
            return openLegs().stream().map(l -> l.checkin).min(LocalDate::compareTo).orElse(legs.get(0).checkin);
        }

        LocalDate checkout() {
            return openLegs().stream().map(l -> l.checkout).max(LocalDate::compareTo).orElse(legs.get(0).checkout);
        }

        int minNights() {
            return openLegs().stream().mapToInt(l -> l.nights).min().orElse(legs.get(0).nights);
        }

        List<Leg> openLegs() {
            return legs.stream().filter(l -> !l.cancelled).toList();
        }

        Leg leg(int number) {
            for (Leg l : legs) {
                if (l.legNumber == number) {
                    return l;
                }
            }
            return null;
        }
    }

    static final class Offer {
        String promoId, promoCode, promoTitle, description, registrationRequired, terms;
        String earnCategory, registerCategory, rewardValue, rewardsType;
        int startInDays, endInDays, processThroughInDays, requiredNights, limit;
        transient LocalDate start, end, processThrough;
    }

    static final class Award {
        String codeKey, code, description;
        long points;
    }

    static final class Content {
        String cfPath, promoCode, awardProgressHeading, awardsProgressDescription, registerButtonLabel;
        String registrationSuccessfulMessage, completedLabel, staysCompletedLabel, limitLabel;
        String limitDescription, serviceErrorMessage;
        int totalNumberOfSegments;
    }

    static final class Data {
        int tokenLifetimeSeconds = 3600;
        List<Member> members = new ArrayList<>();
        List<Hotel> hotels = new ArrayList<>();
        Policies defaultPolicies;
        List<Award> awards = new ArrayList<>();
        List<Offer> specialOffers = new ArrayList<>();
        Content awardProgressContent;
        List<Reservation> reservations = new ArrayList<>();
    }

    /** One confirmation e-mail the app asked for. */
    record Email(String to, String confirmationNumber, String status, String canceledLegNumber, String langCode) {
    }

    final Data data;
    final LocalDate today = LocalDate.now();
    final List<Email> outbox = new ArrayList<>();
    final List<String> passwordHelpSentTo = new ArrayList<>();
    private long orderNumber = 900000;

    Store(Data data) {
        this.data = data;
        for (Member m : data.members) {
            m.deviceTokens = new LinkedHashSet<>();
            for (Txn t : m.transactions) {
                LocalDate out = today.minusDays(t.daysAgo);
                t.checkoutDate = out.format(ISO);
                t.checkinDate = out.minusDays(t.nights).format(ISO);
                t.transactionDate = t.checkoutDate;
            }
            for (PromoReg r : m.promoRegistrations) {
                r.registeredOn = today.minusDays(r.registeredDaysAgo);
            }
        }
        for (Award a : data.awards) {
            if (a.code == null && a.codeKey != null) {
                // DonationViewModel sends its award code under a hidden key: the same key here
                a.code = app.strings.StringDecoder.decode(a.codeKey);
            }
        }
        for (Offer o : data.specialOffers) {
            o.start = today.plusDays(o.startInDays);
            o.end = today.plusDays(o.endInDays);
            o.processThrough = today.plusDays(o.processThroughInDays);
        }
        for (Reservation r : data.reservations) {
            r.bookDate = today.minusDays(r.bookedDaysAgo).format(ISO);
            for (Leg l : r.legs) {
                l.checkin = today.plusDays(l.arriveInDays);
                l.checkout = l.checkin.plusDays(l.nights);
                if (r.cancelledDaysAgo != null) {
                    l.cancelled = true;
                    l.cancellationNo = legCancellationNo(r, l);
                    l.cancellationDate = today.minusDays(r.cancelledDaysAgo).format(ISO);
                }
            }
            if (r.cancelledDaysAgo != null) {
                r.cancellationNo = "CX" + r.bookNumber;
            }
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path");
            }
            return new Store(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- members

    synchronized Member member(long id) {
        for (Member m : data.members) {
            if (m.memberId == id) {
                return m;
            }
        }
        return null;
    }

    /** By user name, e-mail or member number, ignoring case. */
    synchronized Member memberByIdentifier(String identifier) {
        String id = identifier == null ? "" : identifier.trim();
        for (Member m : data.members) {
            if (m.username.equalsIgnoreCase(id) || m.email.equalsIgnoreCase(id) || Long.toString(m.memberId).equals(id)) {
                return m;
            }
        }
        return null;
    }

    synchronized Member login(String userName, String password) {
        Member m = userName == null ? null : memberByIdentifier(userName);
        if (m == null || password == null || !m.password.equals(password)) {
            // not 401: the app's TokenInterceptor reads 401 as a token to renew, or signs out
            throw new ApiError(400, "AUTH.INVALID_CREDENTIALS", "The user name or password is not correct.");
        }
        return m;
    }

    synchronized List<Txn> statement(Member m) {
        List<Txn> list = new ArrayList<>(m.transactions);
        list.sort((a, b) -> b.transactionDate.compareTo(a.transactionDate));
        return list;
    }

    // ---- promotions

    synchronized Offer offer(String idOrCode) {
        for (Offer o : data.specialOffers) {
            if (o.promoId.equals(idOrCode) || o.promoCode.equalsIgnoreCase(idOrCode)) {
                return o;
            }
        }
        return null;
    }

    synchronized PromoReg registration(Member m, Offer o) {
        for (PromoReg r : m.promoRegistrations) {
            if (r.promoCode.equalsIgnoreCase(o.promoCode)) {
                return r;
            }
        }
        return null;
    }

    synchronized void registerPromo(Member m, String promoCode, boolean register) {
        Offer o = promoCode == null ? null : offer(promoCode);
        if (o == null) {
            throw new ApiError(404, "PROMO.NOT_FOUND", "There is no promotion " + promoCode + ".");
        }
        PromoReg existing = registration(m, o);
        if (!register) {
            if (existing == null) {
                throw new ApiError(409, "PROMO.NOT_REGISTERED", "You are not registered for " + o.promoTitle + ".");
            }
            m.promoRegistrations.remove(existing);
            return;
        }
        if (today.isAfter(o.end) || today.isBefore(o.start)) {
            throw new ApiError(409, "PROMO.CLOSED", o.promoTitle + " is not open for registration.");
        }
        if (existing != null) {
            throw new ApiError(409, "PROMO.ALREADY_REGISTERED", "You are already registered for " + o.promoTitle + ".");
        }
        PromoReg r = new PromoReg();
        r.promoCode = o.promoCode;
        r.registeredOn = today;
        m.promoRegistrations.add(r);
    }

    /** Nights stayed since registering (and inside the offer period), and what they earned. */
    synchronized int[] progress(Member m, Offer o) {
        PromoReg r = registration(m, o);
        if (r == null) {
            throw new ApiError(404, "PROMO.NOT_REGISTERED", "You are not registered for " + o.promoTitle + ".");
        }
        LocalDate from = r.registeredOn.isAfter(o.start) ? r.registeredOn : o.start;
        int nights = 0;
        for (Txn t : m.transactions) {
            LocalDate in = LocalDate.parse(t.checkinDate);
            if ("STAY".equals(t.sourceType) && !in.isBefore(from) && !in.isAfter(o.end)) {
                nights += t.nights;
            }
        }
        int earned = Math.min(o.limit, o.requiredNights == 0 ? 0 : nights / o.requiredNights);
        return new int[] {o.requiredNights, nights, o.limit, earned};
    }

    // ---- points

    synchronized long redeem(Member m, String awardCode, int quantity) {
        Award award = null;
        for (Award a : data.awards) {
            if (a.code != null && a.code.equals(awardCode)) {
                award = a;
            }
        }
        if (award == null) {
            throw new ApiError(400, "AWARD.NOT_FOUND", "There is no award " + awardCode + ".");
        }
        if (quantity < 1) {
            throw new ApiError(400, "AWARD.QUANTITY", "The quantity must be at least 1.");
        }
        long cost = award.points * quantity;
        if (m.points < cost) {
            throw new ApiError(400, "AWARD.INSUFFICIENT_POINTS",
                    "This needs " + cost + " points; the balance is " + m.points + ".");
        }
        m.points -= cost;
        Txn t = new Txn();
        t.description = award.description + (quantity > 1 ? " x" + quantity : "");
        t.checkinDate = today.format(ISO);
        t.checkoutDate = t.checkinDate;
        t.transactionDate = t.checkinDate;
        t.confirmationNumber = Long.toString(++orderNumber);
        t.sourceType = "REDEMPTION";
        t.regularPoints = -cost;
        m.transactions.add(t);
        return orderNumber;
    }

    /** Applies JSON-patch style replace operations ("/status" → value) to a voucher. */
    synchronized void patchVoucher(String voucherId, List<String[]> operations) {
        for (Member m : data.members) {
            for (Voucher v : m.vouchers) {
                if (v.voucherId.equals(voucherId)) {
                    for (String[] op : operations) {
                        if (!"/status".equals(op[1]) || op[2] == null) {
                            throw new ApiError(400, "VOUCHER.PATCH", "Only /status can be changed.");
                        }
                        v.status = op[2];
                    }
                    return;
                }
            }
        }
        throw new ApiError(404, "VOUCHER.NOT_FOUND", "There is no voucher " + voucherId + ".");
    }

    // ---- hotels and reservations

    synchronized Hotel hotel(String resort) {
        for (Hotel h : data.hotels) {
            if (h.resort.equals(resort)) {
                return h;
            }
        }
        return null;
    }

    synchronized Reservation reservation(long bookNumber) {
        for (Reservation r : data.reservations) {
            if (r.bookNumber == bookNumber) {
                return r;
            }
        }
        return null;
    }

    Reservation reservation(String bookNumber) {
        try {
            return reservation(Long.parseLong(bookNumber.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    Reservation requireReservation(String bookNumber) {
        Reservation r = reservation(bookNumber);
        if (r == null) {
            throw new ApiError(404, "RESV.NOT_FOUND", "No reservation was found for confirmation number " + bookNumber + ".");
        }
        return r;
    }

    synchronized List<Reservation> reservationsOf(long loyaltyId) {
        List<Reservation> list = new ArrayList<>();
        for (Reservation r : data.reservations) {
            if (r.loyaltyId != null && r.loyaltyId == loyaltyId) {
                list.add(r);
            }
        }
        return list;
    }

    boolean past(Reservation r) {
        return r.checkout().isBefore(today);
    }

    /** Changes whenever the reservation does; cancel requests must bring the current one. */
    String checkSum(Reservation r) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((r.bookNumber + ":" + r.version).getBytes(StandardCharsets.US_ASCII));
            return HexFormat.of().formatHex(hash, 0, 10);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String legCancellationNo(Reservation r, Leg l) {
        return "CX" + r.bookNumber + "L" + l.legNumber;
    }

    private void checkCancellable(Reservation r, String checkSum, Long memberId, List<Leg> legs) {
        if (r.loyaltyId != null && (memberId == null || !memberId.equals(r.loyaltyId))) {
            throw new ApiError(memberId == null ? 401 : 403, "RESV.NOT_OWNER", "Sign in as the member who booked this stay to cancel it.");
        }
        if (checkSum == null || !checkSum.equals(checkSum(r))) {
            throw new ApiError(409, "RESV.CHECKSUM", "The reservation has changed. Reload it and try again.");
        }
        if (legs.isEmpty()) {
            throw new ApiError(409, "RESV.ALREADY_CANCELLED", "This reservation is already cancelled.");
        }
        if (past(r)) {
            throw new ApiError(409, "RESV.PAST", "A past stay cannot be cancelled.");
        }
        for (Leg l : legs) {
            if (today.isAfter(l.cancelBy())) {
                throw new ApiError(409, "RESV.DEADLINE", "Room " + l.legNumber + " can no longer be cancelled online; please call the hotel.");
            }
        }
    }

    /** Cancels every open room; returns the cancellation number. */
    synchronized String cancel(long bookNumber, String checkSum, Long memberId) {
        Reservation r = requireReservation(Long.toString(bookNumber));
        List<Leg> open = r.openLegs();
        checkCancellable(r, checkSum, memberId, open);
        r.cancellationNo = "CX" + r.bookNumber;
        for (Leg l : open) {
            l.cancelled = true;
            l.cancellationNo = r.cancellationNo;
            l.cancellationDate = today.format(ISO);
        }
        r.version++;
        return r.cancellationNo;
    }

    /** Cancels one room; when it was the last open one the reservation is cancelled too. */
    synchronized String cancelLeg(long bookNumber, int legNumber, String checkSum, Long memberId) {
        Reservation r = requireReservation(Long.toString(bookNumber));
        Leg l = r.leg(legNumber);
        if (l == null) {
            throw new ApiError(404, "RESV.LEG_NOT_FOUND", "Reservation " + bookNumber + " has no room " + legNumber + ".");
        }
        checkCancellable(r, checkSum, memberId, l.cancelled ? List.of() : List.of(l));
        l.cancelled = true;
        l.cancellationNo = legCancellationNo(r, l);
        l.cancellationDate = today.format(ISO);
        if (r.cancelled()) {
            r.cancellationNo = "CX" + r.bookNumber;
        }
        r.version++;
        return l.cancellationNo;
    }

    /** Queues the e-mail; without an address it goes to the one on the reservation. */
    synchronized void sendConfirmation(Email email) {
        Reservation r = requireReservation(email.confirmationNumber());
        String to = email.to() == null || email.to().isBlank() ? r.email : email.to();
        if (to == null || !to.contains("@")) {
            throw new ApiError(400, "EMAIL.ADDRESS", "An e-mail address is needed.");
        }
        outbox.add(new Email(to, email.confirmationNumber(), email.status(), email.canceledLegNumber(), email.langCode()));
    }

    /** Records that a reset link went to the member. */
    synchronized void passwordHelp(Member m) {
        passwordHelpSentTo.add(m.email);
    }

    /** A leg can be changed in the app while it is open and its check-in is still ahead. */
    synchronized boolean modifiable(String bookNumber, String legNumber) {
        Reservation r = reservation(bookNumber);
        if (r == null) {
            return false;
        }
        try {
            Leg l = r.leg(Integer.parseInt(legNumber.trim()));
            return l != null && !l.cancelled && l.checkin.isAfter(today);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    static String nowTimestamp(int minutesAgo) {
        return LocalDateTime.now().minusMinutes(minutesAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS"));
    }
}
