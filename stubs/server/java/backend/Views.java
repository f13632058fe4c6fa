/*
 * Stand-in for the app's back end (the real one can't be had): the JSON it answers with, shaped
 * as the app's Gson models read it (their field names or @SerializedName names), and the names
 * the app reads by hidden keys taken from AppKeys.
 */
package backend;

import backend.Store.EventData;
import backend.Store.Hotel;
import backend.Store.LastViewed;
import backend.Store.Leg;
import backend.Store.Member;
import backend.Store.Offer;
import backend.Store.Reservation;
import backend.Store.RoomCategoryData;
import backend.Store.Txn;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class Views {

    private Views() {
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ---- member: app.address.ProfileSummary (every field: Gson leaves missing non-null Kotlin fields null)

    static JsonObject profile(Store store, Member m) {
        JsonObject name = new JsonObject();
        name.addProperty("nameId", m.memberId);
        name.addProperty("first", m.firstName);
        name.addProperty("last", m.lastName);

        JsonObject address = new JsonObject();
        address.addProperty("id", m.address.id);
        address.addProperty("line1", m.address.line1);
        address.addProperty("type", "HOME");
        address.addProperty("city", m.address.city);
        address.addProperty("state", m.address.state);
        address.addProperty("country", m.address.country);
        address.addProperty("postalCode", m.address.postalCode);
        address.addProperty("primary", true);
        address.addProperty("bad", false);
        address.addProperty("billing", true);
        address.addProperty("countryCode", m.address.countryCode);

        JsonObject email = new JsonObject();
        email.addProperty("id", m.address.id + 1);
        email.addProperty("address", m.email);
        email.addProperty("type", "HOME");
        email.addProperty("primary", true);
        email.addProperty("bad", false);

        JsonObject rewards = new JsonObject();
        rewards.addProperty("loyaltyLevel", m.tier);
        rewards.addProperty("tierSince", m.tierSince);
        rewards.addProperty("tierExpiry", m.tierExpiry);
        rewards.addProperty("nightsToNextTier", m.nightsToNextTier);
        rewards.addProperty("pointsToNextTier", m.pointsToNextTier);
        rewards.addProperty("staysToNextTier", m.staysToNextTier);
        rewards.addProperty("nightsToMaintainStatus", "0");
        rewards.addProperty("pointsToMaintainStatus", "0");
        rewards.addProperty("staysToMaintainStatus", "0");
        rewards.addProperty("nightsStayedInYear", m.nightsThisYear);
        rewards.addProperty("nextLoyaltyLevel", m.nextTier);
        rewards.addProperty("vip", m.vip);
        rewards.addProperty("testAccount", false);
        rewards.addProperty("enrollSource", m.enrollSource);
        rewards.addProperty("memberSince", m.memberSince);
        rewards.addProperty("programCode", m.programCode);
        rewards.addProperty("loyaltyProgram", m.programCode);
        rewards.addProperty("memberStatus", "ACTIVE");

        // the club holds the next tier's whole target (the screens draw rewards' nights still
        // needed against it: AccountStatusFragment, LoggedInHomeFragment)
        JsonObject club = new JsonObject();
        club.addProperty("code", m.tier);
        club.addProperty("nightsToNextTier", m.nightsThisYear + m.nightsToNextTier);
        club.addProperty("pointsToNextTier", m.pointsToNextTier);
        club.addProperty("staysToNextTier", m.staysToNextTier);

        JsonObject prefs = new JsonObject();
        prefs.addProperty("language", m.language);
        prefs.addProperty("firstPartyEmail", true);
        prefs.addProperty("firstPartyMail", false);
        prefs.addProperty("firstPartyText", false);
        prefs.addProperty("thirdPartyEmail", false);
        prefs.addProperty("thirdPartyMail", false);
        prefs.addProperty("thirdPartyText", false);
        prefs.addProperty("call", false);
        prefs.addProperty("statement", true);
        prefs.addProperty("membershipCard", true);

        JsonObject earning = new JsonObject();
        earning.addProperty("type", "POINTS");
        earning.add("pointPartner", new JsonArray());
        earning.add("airlinePartner", new JsonArray());

        JsonObject user = new JsonObject();
        user.add("name", name);
        user.add("address", address);
        user.add("email", email);
        user.add("rewards", rewards);
        user.add("club", club);
        user.add("communicationPreferences", prefs);
        user.add("earningPreferences", earning);
        user.addProperty("loyaltyProgram", m.programCode);
        user.addProperty("employee", m.employee);
        user.addProperty("testAccount", false);
        user.addProperty("vip", m.vip);
        user.addProperty("membershipId", Long.toString(m.memberId));

        JsonArray favorites = new JsonArray();
        for (String resort : m.favoriteResorts) {
            Hotel h = store.hotel(resort);
            if (h != null) {
                JsonObject f = new JsonObject();
                f.addProperty("city", h.city);
                f.addProperty("name", h.name);
                f.addProperty("stateCode", h.stateCode);
                f.addProperty("resort", h.resort);
                favorites.add(f);
            }
        }

        // app.address.ResortSearch: @SerializedName keys
        JsonArray lastViewed = new JsonArray();
        for (LastViewed v : m.lastViewed) {
            Hotel h = store.hotel(v.resort);
            if (h == null) {
                continue;
            }
            LocalDate in = store.today.plusDays(v.arriveInDays);
            JsonObject s = new JsonObject();
            s.addProperty("checkindate_lastviewed", in.format(Store.ISO));
            s.addProperty("propertyCity", h.city);
            s.addProperty("propertyId", h.resort);
            s.addProperty("checkoutdate_lastviewed", in.plusDays(v.nights).format(Store.ISO));
            s.addProperty("numnights_lastviewed", Integer.toString(v.nights));
            s.addProperty("propertyState", h.stateCode);
            s.addProperty("numadults_lastviewed", Integer.toString(v.adults));
            s.addProperty("rate_lastviewed", v.rate);
            s.addProperty("numchildren_lastviewed", Integer.toString(v.children));
            s.addProperty("numrooms_lastviewed", Integer.toString(v.rooms));
            s.addProperty("propertyName", h.name);
            lastViewed.add(s);
        }

        JsonObject summary = new JsonObject();
        summary.add("userProfile", user);
        summary.addProperty("pointsBalance", Long.toString(m.points));
        summary.add("resortsSummary", favorites);
        summary.add("lastViewedHotels", lastViewed);
        return summary;
    }

    /** app.address.StayTransaction */
    static JsonArray statement(List<Txn> transactions) {
        JsonArray list = new JsonArray();
        for (Txn t : transactions) {
            JsonObject o = new JsonObject();
            o.addProperty("checkinDate", t.checkinDate);
            o.addProperty("checkoutDate", t.checkoutDate);
            o.addProperty("transactionDate", t.transactionDate);
            o.addProperty("transactionDescription", t.description);
            o.addProperty("numberOfNights", t.nights);
            o.addProperty("numberOfPoints", t.total());
            o.addProperty("numberOfMiles", 0);
            o.addProperty("totalPoints", t.total());
            o.addProperty("regularPoints", t.regularPoints);
            o.addProperty("bonusPoints", t.bonusPoints);
            o.addProperty("regularMiles", 0);
            o.addProperty("bonusMiles", 0);
            o.addProperty("confirmationNumber", t.confirmationNumber);
            o.addProperty("sourceType", t.sourceType);
            list.add(o);
        }
        return list;
    }

    /** Read by SpecialOfferParser: clear keys plus hidden ones. */
    static JsonArray specialOffers(Store store, Member m) {
        JsonArray list = new JsonArray();
        for (Offer o : store.data.specialOffers) {
            JsonObject j = new JsonObject();
            j.addProperty(AppKeys.offerDotCom(), "true");
            j.addProperty("promoId", o.promoId);
            j.addProperty("promoTitle", o.promoTitle);
            j.addProperty("promoCode", o.promoCode);
            j.addProperty("description", o.description);
            j.addProperty("startDate", o.start.format(Store.OFFER_DATE));
            j.addProperty("endDate", o.end.format(Store.OFFER_DATE));
            j.addProperty("processThroughDate", o.processThrough.format(Store.OFFER_DATE));
            j.addProperty("registrationRequired", o.registrationRequired);
            j.addProperty(AppKeys.offerTerms(), o.terms);
            j.addProperty(AppKeys.offerEarnCategory(), o.earnCategory);
            j.addProperty(AppKeys.offerRegisterCategory(), o.registerCategory);
            Store.PromoReg r = store.registration(m, o);
            if (r != null) {
                j.addProperty(AppKeys.offerRegistrationDate(), r.registeredOn.format(Store.OFFER_DATE));
            }
            list.add(j);
        }
        return list;
    }

    /** award.progress.model.AwardProgressDetail */
    static JsonObject awardProgress(Offer o, int[] progress) {
        JsonObject j = new JsonObject();
        j.addProperty("required", progress[0]);
        j.addProperty("completed", progress[1]);
        j.addProperty("limit", progress[2]);
        j.addProperty("earned", progress[3]);
        j.addProperty("type", o.rewardsType);
        return j;
    }

    /** award.progress.model.ActiveAwardProgressWrapper */
    static JsonObject activeAwardProgress(Store.Content c) {
        JsonObject indicator = new JsonObject();
        indicator.addProperty("activeAwardProgressCfPath", c.cfPath);
        JsonObject j = new JsonObject();
        j.add("active-offer-for-award-progress-indicator", indicator);
        return j;
    }

    /** One top-level key (any name: RewardsViewModel reads the first) holding a PromoRegistrationConfig. */
    static JsonObject awardProgressDetails(Store store, Store.Content c) {
        Offer o = store.offer(c.promoCode);
        JsonObject cfg = new JsonObject();
        cfg.addProperty("promoCode", c.promoCode);
        cfg.addProperty("totalNumberOfSegments", c.totalNumberOfSegments);
        cfg.addProperty("awardProgressDoublePoints", false);
        cfg.addProperty("awardProgressHeading", c.awardProgressHeading);
        cfg.addProperty("awardsProgressDescription", c.awardsProgressDescription);
        cfg.addProperty("registerButtonLabel", c.registerButtonLabel);
        cfg.addProperty("registrationSuccessfulMessage", c.registrationSuccessfulMessage);
        cfg.addProperty("completedLabel", c.completedLabel);
        cfg.addProperty("staysCompletedLabel", c.staysCompletedLabel);
        cfg.addProperty("limitLabel", c.limitLabel);
        cfg.addProperty("limitDescription", c.limitDescription);
        cfg.addProperty("serviceErrorMessage", c.serviceErrorMessage);
        if (o != null) {
            cfg.addProperty("promoValidityDescription", "Valid " + o.start.format(Store.OFFER_DATE) + " to " + o.end.format(Store.OFFER_DATE));
            cfg.addProperty("rewardValue", o.rewardValue);
            cfg.addProperty("rewardsType", o.rewardsType);
        }
        JsonObject j = new JsonObject();
        j.add("award-progress", cfg);
        return j;
    }

    // ---- hotels

    /** app.booking.model2.ResortInfo */
    static JsonObject resortInfo(Hotel h) {
        JsonObject j = new JsonObject();
        j.addProperty("resort", h.resort);
        j.addProperty("resortCode", h.resort);
        j.addProperty("latitude", h.latitude);
        j.addProperty("longitude", h.longitude);
        j.addProperty("stateCode", h.stateCode);
        j.addProperty("city", h.city);
        j.addProperty("countryCode", h.countryCode);
        j.addProperty("postalCode", h.postalCode);
        j.addProperty("faxNumber", h.faxNumber);
        j.addProperty("phoneNumber", h.phoneNumber);
        j.addProperty("timeZone", h.timeZone);
        j.addProperty("name", h.name);
        j.addProperty("state", h.state);
        j.addProperty("country", h.country);
        j.addProperty("currencyCode", h.currencyCode);
        j.addProperty("currencyDescription", h.currencyDescription);
        j.addProperty("address1", h.address1);
        JsonObject fees = new JsonObject();
        h.extraFees.forEach(fees::addProperty);
        j.add("extraFees", fees);
        j.addProperty("description", h.description);
        j.addProperty("resortFee", h.resortFee);
        j.add("resortFeeFootnote", new JsonArray());
        j.add("resortFeeInfoParagraph", new JsonArray());
        j.add("resortFeeInfoItems", new JsonArray());
        j.addProperty("resortFeeTitle", h.resortFee > 0 ? "Resort fee" : "");
        j.addProperty("resortCategory", h.resortCategory);
        j.addProperty("checkInNoticeTime", h.checkinTime);
        j.addProperty("checkOutNoticeTime", h.checkoutTime);
        j.addProperty("mobile-key-provider", h.digitalKey ? AppKeys.digitalKeyProvider() : "");
        j.addProperty("allow-mobile-messaging", h.mobileMessaging);
        j.addProperty("checkinTime", h.checkinTime);
        j.addProperty("checkoutTime", h.checkoutTime);
        return j;
    }

    /** app.booking.model2.RoomDescription list */
    static JsonArray roomCategories(Hotel h, Store store) {
        JsonArray list = new JsonArray();
        int order = 1;
        for (RoomCategoryData c : h.roomCategories) {
            JsonObject id = new JsonObject();
            id.addProperty("resort", h.resort);
            id.addProperty("roomCategory", c.code);
            JsonObject j = new JsonObject();
            j.add("roomDescriptionQualifier", new JsonObject());
            j.add("id", id);
            j.addProperty("activeDate", store.today.minusYears(1).format(Store.ISO));
            j.addProperty("longDescription", c.longDescription);
            j.addProperty("maxOccupancy", c.maxOccupancy);
            j.addProperty("orderBy", order++);
            j.addProperty("shortDescription", c.shortDescription);
            j.addProperty("petFriendly", Boolean.toString(c.petFriendly));
            j.addProperty("accessible", Boolean.toString(c.accessible));
            j.addProperty("minAdult", 1);
            list.add(j);
        }
        return list;
    }

    private static JsonObject dailyPrices(LocalDate checkin, int nights, double rate) {
        JsonObject prices = new JsonObject();
        for (int i = 0; i < nights; i++) {
            prices.addProperty(checkin.plusDays(i).format(Store.ISO), rate);
        }
        return prices;
    }

    /** app.booking.model2.RoomPriceInfo: a room type's price and taxes for a stay. */
    static JsonObject roomPrice(Hotel h, RoomCategoryData c, String rateCode, LocalDate checkin, int nights) {
        JsonObject inventory = new JsonObject();
        inventory.addProperty("isInventory", true);
        inventory.addProperty("isRoh", false);
        inventory.addProperty("roomCategoryCode", c.code);
        inventory.add("dailyPriceMap", dailyPrices(checkin, nights, c.rate));
        inventory.add("dailyCreditMap", new JsonObject());
        inventory.addProperty("roomBedInfo", c.shortDescription);
        inventory.addProperty("description", c.longDescription);
        JsonArray inventories = new JsonArray();
        inventories.add(inventory);
        JsonObject ratePlan = new JsonObject();
        ratePlan.addProperty("rateCode", rateCode);
        ratePlan.addProperty("shortDescription", rateCode);
        ratePlan.add("_roomDetailsList", inventories);
        ratePlan.add("roomDetailsList", inventories.deepCopy());
        double total = money(c.rate * nights);
        JsonObject j = new JsonObject();
        j.add("ratePlan", ratePlan);
        j.addProperty("roomPrice", total);
        j.addProperty("totalTaxCCDepSettlementAmt", money(c.rate * h.taxRate));
        j.addProperty("totalTaxCCFullpaySettlementAmt", money(total * h.taxRate));
        return j;
    }

    /** app.booking.model2.RatePlan: a room type's nightly prices for a stay. */
    static JsonObject ratePlan(Hotel h, RoomCategoryData c, String rateCode, LocalDate checkin, LocalDate checkout) {
        JsonObject room = new JsonObject();
        room.addProperty("roomCategoryCode", c.code);
        room.add("dailyPriceMap", dailyPrices(checkin, (int) (checkout.toEpochDay() - checkin.toEpochDay()), c.rate));
        room.add("roomDescrQualifier", new JsonObject());
        room.addProperty("roomId", c.code);
        room.addProperty("maxOccupancy", c.maxOccupancy);
        room.addProperty("displaySequence", "1");
        room.addProperty("webDescription", c.longDescription);
        room.addProperty("isInventory", true);
        room.addProperty("isRoh", false);
        room.addProperty("description", c.shortDescription);
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        JsonObject j = new JsonObject();
        j.addProperty("resort", h.resort);
        j.addProperty("rateCode", rateCode);
        j.addProperty("rateCategory", "PUBLIC");
        j.add("roomDetails", rooms);
        j.addProperty("rateType", "CASH");
        j.addProperty("taxIncluded", false);
        j.addProperty("isExcludedPlan", false);
        j.addProperty("rateId", 1);
        j.addProperty("isRateAttachedWithPromoCode", false);
        return j;
    }

    private static JsonObject attribute(String code, String text, int sequence) {
        JsonObject a = new JsonObject();
        a.addProperty("attributeTypeCode", "POLICY");
        a.addProperty("attributeValueCode", code);
        a.addProperty("specificValue", text);
        a.addProperty("displaySequence", sequence);
        a.addProperty("text", text);
        return a;
    }

    /** app.booking.model2.AttributeSet2: its Gson fields are attributes / detailAttributes. */
    private static JsonArray attributeSet(JsonArray attributes, JsonArray details) {
        JsonObject set = new JsonObject();
        set.add("headerAttribute", new JsonObject());
        set.add("attributes", attributes);
        set.add("detailAttributes", details);
        JsonArray one = new JsonArray();
        one.add(set);
        return one;
    }

    /** app.booking.model2.HotelPropertyInfo, with the codes MyStayFragment.8 looks for. */
    static JsonObject attributes(Hotel h) {
        Store.Policies p = h.policies;
        JsonArray searchable = new JsonArray();
        JsonArray facilityDetails = new JsonArray();
        if (p.parking != null) {
            searchable.add(attribute(AppKeys.parkingCode(), "Parking", 1));
            JsonObject detail = attribute(AppKeys.parkingCode(), p.parking, 1);
            detail.addProperty("udfDetailId", AppKeys.parkingDetailId());
            facilityDetails.add(detail);
        }
        if (p.smokeFree) {
            searchable.add(attribute(AppKeys.smokeFreeCode(), "Non-smoking", 2));
        }
        JsonArray general = new JsonArray();
        int n = 1;
        for (String amenity : h.amenities) {
            general.add(attribute("AMENITY" + n, amenity, n++));
        }
        JsonArray child = new JsonArray();
        if (p.child != null) {
            child.add(attribute(AppKeys.childPolicyCode(), p.child, 1));
        }
        JsonArray facility = new JsonArray();
        if (p.pet != null) {
            facility.add(attribute(AppKeys.petPolicyCode(), p.pet, 1));
        }
        JsonArray policy = new JsonArray();
        if (p.changingStay != null) {
            policy.add(attribute(AppKeys.changingStayCode(), p.changingStay, 1));
        }
        if (p.registration != null) {
            policy.add(attribute(AppKeys.registrationCode(), p.registration, 2));
        }
        if (p.other != null) {
            policy.add(attribute(AppKeys.otherPolicyCode(), p.other, 3));
        }
        JsonObject j = new JsonObject();
        j.add("propertySearchableAmenity", attributeSet(searchable, new JsonArray()));
        j.add("childPolicyCode", attributeSet(child, new JsonArray()));
        j.add("beFacilities", attributeSet(new JsonArray(), facilityDetails));
        j.add("general", attributeSet(general, new JsonArray()));
        j.add("facility", attributeSet(facility, new JsonArray()));
        j.add("policy", attributeSet(policy, new JsonArray()));
        return j;
    }

    /** app.booking.model2.PolicyHolder */
    static JsonObject policies(Store.Policies p) {
        JsonObject policies = new JsonObject();
        policies.addProperty("childPolicy", p.child);
        policies.addProperty("petPolicy", p.pet);
        JsonObject j = new JsonObject();
        j.add("policies", policies);
        return j;
    }

    /** app.booking.model2.HotelInfo (brochure): capitalised @SerializedName keys */
    static JsonObject brochure(Hotel h, String baseUrl) {
        JsonArray dropDown = new JsonArray();
        for (Store.Section s : h.brochure.sections) {
            JsonObject b = new JsonObject();
            b.addProperty("Text", s.title);
            b.addProperty("Content", s.text);
            dropDown.add(b);
        }
        JsonArray media = new JsonArray();
        for (Store.Media m : h.brochure.media) {
            String path = baseUrl + "bwi/images/" + h.resort + "/" + m.file;
            JsonObject o = new JsonObject();
            o.addProperty("Type", "IMAGE");
            o.addProperty("ThumbnailPath", path);
            o.addProperty("ImagePath", path);
            o.addProperty("Caption", m.caption);
            o.addProperty("LongCaption", m.caption);
            o.addProperty("Category", 1);
            o.add("roomCategoryCodes", strings(m.roomCategoryCodes));
            media.add(o);
        }
        JsonObject j = new JsonObject();
        j.add("DropDown", dropDown);
        j.add("Media", media);
        j.addProperty("ShortDescription", h.brochure.shortDescription);
        j.addProperty("HotelName", h.name);
        return j;
    }

    // ---- reservations

    /** app.booking.model2.Reservation2 */
    static JsonObject reservation2(Store store, Reservation r) {
        JsonArray summaries = new JsonArray();
        for (Leg l : r.legs) {
            JsonObject s = new JsonObject();
            s.addProperty("resort", r.resort);
            s.addProperty("checkinDate", l.checkin.format(Store.ISO));
            s.addProperty("checkoutDate", l.checkout.format(Store.ISO));
            s.addProperty("quantity", 1);
            s.addProperty("minCancelByDate", l.cancelBy().format(Store.ISO));
            s.addProperty("maxCancelByDate", l.cancelBy().format(Store.ISO));
            s.addProperty("totalRoomSettlementAmt", l.cancelled ? 0 : money(l.roomTotal()));
            s.addProperty("totalTaxCCDepSettlementAmt", l.cancelled || !"DEPOSIT".equals(l.payment) ? 0 : l.tax());
            s.addProperty("totalTaxCCFullpaySettlementAmt", l.cancelled || !"FULL".equals(l.payment) ? 0 : l.tax());
            summaries.add(s);
        }
        JsonObject map = new JsonObject();
        map.add(r.resort, summaries);

        JsonObject phone = new JsonObject();
        phone.addProperty("telephoneNumber", r.phone);
        phone.addProperty("telephoneType", "MOBILE");
        JsonObject customer = new JsonObject();
        customer.addProperty("firstName", r.firstName);
        customer.addProperty("lastName", r.lastName);
        customer.addProperty("email", r.email);
        if (r.loyaltyId != null) {
            customer.addProperty("loyaltyId", Long.toString(r.loyaltyId));
        }
        customer.addProperty("isDoNotEmail", false);
        customer.addProperty("isDoNotEmailPromo", false);
        customer.add("telephoneNumber", phone);

        JsonObject j = new JsonObject();
        j.add("reservationItineraryDetailsMap", map);
        j.addProperty("bookNumber", Long.toString(r.bookNumber));
        j.addProperty("resvNumber", Long.toString(r.bookNumber));
        j.add("customer", customer);
        j.addProperty("checkSum", store.checkSum(r));
        j.addProperty("reservationStatus", r.cancelled() ? AppKeys.reservationCancelled() : "BOOKED");
        j.addProperty("isArchived", store.past(r));
        if (r.cancellationNo != null) {
            j.addProperty("cancellationNo", r.cancellationNo);
        }
        return j;
    }

    /** app.booking.model2.RoomReservation */
    private static JsonObject roomReservation(Store store, Reservation r, Leg l) {
        Hotel h = store.hotel(r.resort);
        RoomCategoryData category = h == null ? null : h.category(l.roomCategory);
        JsonObject prices = new JsonObject();
        JsonObject credits = new JsonObject();
        for (int i = 0; i < l.nights; i++) {
            String day = l.checkin.plusDays(i).format(Store.ISO);
            prices.addProperty(day, l.nightlyRate);
            if (l.paidWithPoints()) {
                JsonObject c = new JsonObject();
                c.addProperty("amount", l.nightlyRate);
                c.addProperty("points", (double) l.nightlyPoints);
                credits.add(day, c);
            }
        }
        JsonObject inventory = new JsonObject();
        inventory.addProperty("isInventory", true);
        inventory.addProperty("isRoh", false);
        inventory.addProperty("roomCategoryCode", l.roomCategory);
        inventory.add("dailyPriceMap", prices);
        inventory.add("dailyCreditMap", credits);
        inventory.addProperty("roomBedInfo", category == null ? null : category.shortDescription);
        inventory.addProperty("description", category == null ? null : category.longDescription);
        JsonArray inventories = new JsonArray();
        inventories.add(inventory);

        JsonObject ratePlan = new JsonObject();
        ratePlan.addProperty("rateCode", l.rateCode);
        ratePlan.addProperty("longDescription", l.rateDescription);
        ratePlan.addProperty("shortDescription", l.rateDescription);
        // RatePlan2 keeps the list in the field _roomDetailsList; roomDetailsList is its property name
        ratePlan.add("_roomDetailsList", inventories);
        ratePlan.add("roomDetailsList", inventories.deepCopy());
        ratePlan.addProperty("isIsExcludedPlan", false);
        ratePlan.addProperty("isRateAttachedWithPromoCode", false);

        JsonObject policies = new JsonObject();
        policies.addProperty("depositPolicyCode", l.payment);
        policies.addProperty("depositPolicyDesc", depositText(l));
        policies.addProperty("cancelByDate", l.cancelBy().format(Store.ISO));
        policies.addProperty("childPolicyDesc", h == null || h.policies == null ? null : h.policies.child);

        JsonObject j = new JsonObject();
        j.add("ratePlan", ratePlan);
        j.add("reservationPolicies", policies);
        j.add("excludedProductList", new JsonArray());
        j.add("vouchers", new JsonArray());
        j.add("travel-cards", new JsonArray());
        j.addProperty("isCanceled", l.cancelled);
        j.addProperty("numChild", l.children);
        j.addProperty("resort", r.resort);
        j.addProperty("resvDetailId", r.bookNumber + "-" + l.legNumber);
        j.addProperty("numNights", l.nights);
        j.addProperty("checkinDate", l.checkin.format(Store.ISO));
        j.addProperty("totalRoomSettlementAmt", (int) Math.round(l.roomTotal()));
        j.addProperty("roomPrice", money(l.roomTotal()));
        j.addProperty("legNumber", l.legNumber);
        j.addProperty("alias", l.legNumber);
        j.addProperty("checkoutDate", l.checkout.format(Store.ISO));
        j.addProperty("quantity", 1);
        j.addProperty("numAdult", l.adults);
        j.addProperty("roomResvStatus", l.cancelled ? AppKeys.roomCancelled() : "BOOKED");
        j.addProperty("roomCurrency", h == null ? "USD" : h.currencyCode);
        j.addProperty("totalTaxCCDepSettlementAmt", "DEPOSIT".equals(l.payment) ? l.tax() : 0);
        j.addProperty("totalTaxCCFullpaySettlementAmt", "FULL".equals(l.payment) ? l.tax() : 0);
        j.addProperty("isSelected", false);
        j.addProperty("isDeleted", false);
        j.addProperty("roomCancellationDate", l.cancellationDate);
        j.addProperty("room-book-date", r.bookDate);
        j.addProperty("roomCancellationNo", l.cancellationNo);
        j.addProperty("totalTravelCardsUsed", 0.0);
        return j;
    }

    private static String depositText(Leg l) {
        return switch (l.payment) {
            case "FULL" -> "Paid in full at booking.";
            case "POINTS" -> "Paid with points.";
            default -> "First night charged at booking.";
        };
    }

    /** app.booking.model2.Reservation: all rooms, or the one asked for. */
    static JsonObject reservationLegs(Store store, Reservation r, Integer onlyLeg) {
        JsonArray rooms = new JsonArray();
        for (Leg l : r.legs) {
            if (onlyLeg == null || l.legNumber == onlyLeg) {
                rooms.add(roomReservation(store, r, l));
            }
        }
        JsonObject map = new JsonObject();
        map.add(r.resort, rooms);
        JsonObject j = new JsonObject();
        j.add("reservationItineraryDetailsMap", map);
        j.addProperty("bookNumber", Long.toString(r.bookNumber));
        return j;
    }

    /** booking.billing.RoomBooking: what one room costs and how it is paid. */
    static JsonObject legPayment(Store store, Reservation r, Leg l) {
        Hotel h = store.hotel(r.resort);
        RoomCategoryData category = h == null ? null : h.category(l.roomCategory);
        JsonObject room = new JsonObject();
        room.addProperty("roomCategoryCode", l.roomCategory);
        room.add("dailyPriceMap", dailyPrices(l.checkin, l.nights, l.nightlyRate));
        room.add("roomDescrQualifier", new JsonObject());
        room.addProperty("roomId", l.roomCategory);
        room.addProperty("maxOccupancy", category == null ? 2 : category.maxOccupancy);
        room.addProperty("displaySequence", "1");
        room.addProperty("webDescription", category == null ? null : category.longDescription);
        room.addProperty("isInventory", true);
        room.addProperty("isRoh", false);
        room.addProperty("description", category == null ? null : category.shortDescription);
        JsonArray rooms = new JsonArray();
        rooms.add(room);

        JsonArray taxes = new JsonArray();
        if (l.tax() > 0) {
            JsonObject tax = new JsonObject();
            tax.addProperty("taxCode", "TAX");
            tax.addProperty("taxDescription", "Room tax " + Math.round(l.taxRate * 1000) / 10.0 + "%");
            tax.addProperty("taxShortName", "Tax");
            tax.addProperty("taxGroup", "ROOM");
            tax.addProperty("amount", l.tax());
            tax.addProperty("ccFullPayAmount", "FULL".equals(l.payment) ? l.tax() : 0);
            taxes.add(tax);
        }
        JsonObject ratePlan = new JsonObject();
        ratePlan.addProperty("rateCode", l.rateCode);
        ratePlan.add("optionalChargesList", new JsonArray());
        ratePlan.add("taxExclusiveList", taxes);
        ratePlan.addProperty("isIsExcludedPlan", false);
        ratePlan.addProperty("isRateAttachedWithPromoCode", false);
        ratePlan.add("roomDetailsList", rooms);
        ratePlan.add("taxInclusiveList", new JsonArray());
        ratePlan.add("taxIncludedInRateList", new JsonArray());

        double total = money(l.roomTotal() + l.tax());
        double charged = l.cancelled ? 0 : switch (l.payment) {
            case "FULL" -> total;
            case "DEPOSIT" -> money(l.nightlyRate * (1 + l.taxRate));
            default -> 0;
        };
        JsonObject settlement = new JsonObject();
        settlement.addProperty("totalSettleAmt", charged);
        settlement.addProperty("reservationSettlementIndicator", l.payment);
        settlement.addProperty("latestTotalSettleAmt", charged);

        JsonObject j = new JsonObject();
        j.addProperty("bookNumber", Long.toString(r.bookNumber));
        j.addProperty("roomPrice", money(l.roomTotal()));
        j.add("ratePlan", ratePlan);
        j.addProperty("legNo", l.legNumber);
        j.addProperty("roomCurrency", h == null ? "USD" : h.currencyCode);
        j.addProperty("totalTaxCCDepSettlementAmt", "DEPOSIT".equals(l.payment) ? l.tax() : 0);
        j.addProperty("totalTaxCCFullpaySettlementAmt", "FULL".equals(l.payment) ? l.tax() : 0);
        j.add("settlement", settlement);
        j.addProperty("totalTravelCardsUsed", 0.0);
        return j;
    }

    /** app.navigation.directions.models.LoyaltyReservations */
    static JsonObject loyaltyReservations(Store store, long loyaltyId, List<Reservation> reservations) {
        JsonArray list = new JsonArray();
        for (Reservation r : reservations) {
            Hotel h = store.hotel(r.resort);
            JsonObject j = new JsonObject();
            j.addProperty("descriptor", h == null ? r.resort : h.name);
            j.addProperty("bookNumber", r.bookNumber);
            if (h != null) {
                j.addProperty("country", h.country);
                j.addProperty("countryCode", h.countryCode);
                j.addProperty("state", h.state);
                j.addProperty("stateCode", h.stateCode);
                j.addProperty("city", h.city);
                j.addProperty("resortName", h.name);
                j.add("resortSummary", resortInfo(h));
            }
            j.addProperty("resort", r.resort);
            j.addProperty("checkinDate", r.checkin().format(Store.ISO));
            j.addProperty("checkoutDate", r.checkout().format(Store.ISO));
            if (r.cancelled()) {
                j.addProperty("cancelNumber", r.cancellationNo);
            }
            j.addProperty("isArchived", store.past(r) ? AppKeys.archived() : "false");
            j.add("checkReservation", reservation2(store, r));
            j.addProperty("minNights", r.minNights());
            list.add(j);
        }
        JsonObject j = new JsonObject();
        // LoyaltyReservations keeps the list in the field resvListValue; resvList is its property name
        j.add("resvList", list);
        j.add("resvListValue", list.deepCopy());
        j.addProperty("loyaltyId", Long.toString(loyaltyId));
        return j;
    }

    /** app.events.EventRecord list for one reservation */
    static JsonArray events(Reservation r, Hotel h) {
        JsonArray list = new JsonArray();
        int n = 0;
        for (EventData e : r.events) {
            Leg l = r.leg(e.legNumber);
            String type = switch (e.type) {
                case "room" -> AppKeys.eventRoom();
                case "fallbackRoom" -> AppKeys.eventFallbackRoom();
                default -> AppKeys.eventBaseline();
            };
            JsonObject payload = new JsonObject();
            payload.addProperty("crs-confirmation-number", Long.toString(r.bookNumber));
            if (r.loyaltyId != null) {
                payload.addProperty("bwr-number", Long.toString(r.loyaltyId));
            }
            if (l != null) {
                payload.addProperty("arrival-date", l.checkin.format(Store.ISO));
                payload.addProperty("departure-date", l.checkout.format(Store.ISO));
            }
            if (h != null) {
                payload.addProperty("hotel-checkin-time", h.checkinTime);
                payload.addProperty("hotel-checkout-time", h.checkoutTime);
                payload.addProperty("hotel-timezone", h.timeZone);
            }
            JsonArray assignments = new JsonArray();
            if (e.roomNumber != null) {
                JsonObject a = new JsonObject();
                a.addProperty("date", l == null ? null : l.checkin.format(Store.ISO));
                a.addProperty("name", r.firstName + " " + r.lastName);
                a.addProperty("room-number", e.roomNumber);
                if (e.roomNumber.chars().allMatch(Character::isDigit)) {
                    a.addProperty("room-id", Integer.valueOf(e.roomNumber));
                }
                assignments.add(a);
            }
            payload.add("room-assignments", assignments);
            String at = Store.nowTimestamp(e.minutesAgo);
            JsonObject j = new JsonObject();
            j.addProperty("_id", r.bookNumber + "-" + (++n));
            j.addProperty("entity-type", "reservation");
            j.addProperty("event-type", type);
            j.addProperty("event-source", "pms");
            j.add("event-payload", payload);
            j.addProperty("createdAt", at);
            j.addProperty("updatedAt", at);
            list.add(j);
        }
        return list;
    }

    static JsonObject error(String code, String message) {
        JsonObject j = new JsonObject();
        j.addProperty("errorCode", code);
        j.addProperty("errorMessage", message);
        return j;
    }

    static JsonObject map(Map<String, ?> values) {
        JsonObject j = new JsonObject();
        values.forEach((k, v) -> {
            if (v instanceof Number num) {
                j.addProperty(k, num);
            } else if (v instanceof Boolean b) {
                j.addProperty(k, b);
            } else {
                j.addProperty(k, v == null ? null : v.toString());
            }
        });
        return j;
    }
}
