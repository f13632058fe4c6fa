/*
 * Binds the views of the fragment_logged_in_home layout into one object of typed, final
 * references, so callers reach each child without doing their own lookups. Callers either go
 * through one of the two inflate methods, which both end in bind, or hand an already inflated root
 * straight to bind. bind looks up each child id in a fixed order and stops at the first id it
 * cannot find, throwing a NullPointerException that names that resource, so an instance is only
 * built when every looked-up view exists. The root itself is cast to ConstraintLayout and kept
 * twice: as the private rootView returned by getRoot and as the public mainContent field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import app.build.R;
import app.build.widget.HotelViewPager;

import app.strings.StringDecoder;

/**
 * View binding for the logged-in home screen layout, holding references to all of its views.
 */
public final class LoggedInHomeBinding implements ViewBinding {

    /**
     * Root of the inflated layout, returned by getRoot. bind passes the same object here and into
     * mainContent, and bind is the only caller of the private constructor, so for every instance
     * rootView and mainContent are the same view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Barrier found under the root by the br_one id, the first lookup in bind. A Barrier is a
     * ConstraintLayout helper that draws nothing and places itself at the outer edge of the views
     * it references, so resizing those views at run time can shift anything constrained to it.
     */
    @NonNull
    public final Barrier brOne;

    /**
     * ConstraintLayout bound from cl_indication_four, the second lookup in bind after br_one; if a
     * layout lacks both ids, the exception names br_one, because the search stops at the first
     * failure.
     */
    @NonNull
    public final ConstraintLayout clIndicationFour;

    /**
     * Bound from cl_indication_four_inner, an id distinct from cl_indication_four. bind searches
     * for each of the two from the root on its own, so it requires both ids to exist but does not
     * check how the two views are nested.
     */
    @NonNull
    public final ConstraintLayout clIndicationFourInner;

    /**
     * Bound from cl_indication_one. bind looks it up after both four ids even though it is named
     * one, because lookups follow the field order, which is alphabetical rather than by number.
     */
    @NonNull
    public final ConstraintLayout clIndicationOne;

    /**
     * Bound from cl_indication_one_inner. Any ConstraintLayout or subclass with this id passes the
     * cast in bind; a view of another class with this id raises ClassCastException there instead
     * of the usual NullPointerException.
     */
    @NonNull
    public final ConstraintLayout clIndicationOneInner;

    /**
     * Bound from cl_indication_three. Like every public field here it is final, so the reference
     * cannot be swapped after bind, though the view it points to can still be changed freely.
     */
    @NonNull
    public final ConstraintLayout clIndicationThree;

    /**
     * Bound from cl_indication_three_inner, looked up right after cl_indication_three and before
     * either of the two ids.
     */
    @NonNull
    public final ConstraintLayout clIndicationThreeInner;

    /**
     * Bound from cl_indication_two. It comes after three in the lookup order, so a missing
     * cl_indication_two is reported only when all of the one, three and four ids were found.
     */
    @NonNull
    public final ConstraintLayout clIndicationTwo;

    /**
     * Bound from cl_indication_two_inner, the last of the indication containers bind resolves
     * before moving on to the member info ids.
     */
    @NonNull
    public final ConstraintLayout clIndicationTwoInner;

    /**
     * Bound from cl_member_info_group. findViewById also finds views whose visibility is GONE or
     * INVISIBLE, so this field is filled no matter how the layout sets the view's visibility.
     */
    @NonNull
    public final ConstraintLayout clMemberInfoGroup;

    /**
     * Bound from cl_member_info_wrapper. bind checks only that this id and cl_member_info_group
     * both exist somewhere under the root, not which contains the other.
     */
    @NonNull
    public final ConstraintLayout clMemberInfoWrapper;

    /**
     * Typed ConstraintLayout, not ProgressBar, and bound from cl_progress_bar; the ProgressBar
     * this binding holds is pbNightsToNextTier.
     */
    @NonNull
    public final ConstraintLayout clProgressBar;

    /**
     * Bound from cl_promotional_offer_layout. Because the field is typed ConstraintLayout, the XML
     * element with this id must be a ConstraintLayout or a subclass, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout clPromotionalOfferLayout;

    /**
     * Bound from cl_rewards_progress_view, looked up just before cl_rewards_wrapper.
     */
    @NonNull
    public final ConstraintLayout clRewardsProgressView;

    /**
     * Bound from cl_rewards_wrapper. findChildViewById returns the first match it meets while
     * walking the root's children in order, depth first, so if two views shared this id, the field
     * would hold the one reached first.
     */
    @NonNull
    public final ConstraintLayout clRewardsWrapper;

    /**
     * Bound from cl_user_favorites_layout, looked up before cl_user_favorites_wrapper.
     */
    @NonNull
    public final ConstraintLayout clUserFavoritesLayout;

    /**
     * Bound from cl_user_favorites_wrapper; like the other cl fields it is required, so a layout
     * variant without it cannot produce a binding at all.
     */
    @NonNull
    public final ConstraintLayout clUserFavoritesWrapper;

    /**
     * Bound from cl_user_profile_layout, the last ConstraintLayout container bind resolves before
     * the two GridView lookups.
     */
    @NonNull
    public final ConstraintLayout clUserProfileLayout;

    /**
     * GridView bound from gv_double_progress_indicator. As an AdapterView it shows items only once
     * a ListAdapter is set on it through setAdapter, and the binding itself sets none.
     */
    @NonNull
    public final GridView gvDoubleProgressIndicator;

    /**
     * Second GridView, bound from gv_progress_card. It needs its own adapter, set apart from the
     * one given to gvDoubleProgressIndicator.
     */
    @NonNull
    public final GridView gvProgressCard;

    /**
     * Bound from id_cl_recently_viewed_section_new, which is not the same id as
     * recently_viewed_section_new held by recentlyViewedSectionNew. The two fields point to
     * different views, and bind requires both.
     */
    @NonNull
    public final ConstraintLayout idClRecentlyViewedSectionNew;

    /**
     * ImageView bound from img_arrow_indication_four; its picture changes through setImageResource
     * or setImageDrawable on this reference.
     */
    @NonNull
    public final ImageView imgArrowIndicationFour;

    /**
     * ImageView bound from img_arrow_indication_one, looked up after the four variant, following
     * the alphabetical field order.
     */
    @NonNull
    public final ImageView imgArrowIndicationOne;

    /**
     * ImageView bound from img_arrow_indication_three.
     */
    @NonNull
    public final ImageView imgArrowIndicationThree;

    /**
     * ImageView bound from img_arrow_indication_two, the last of the four arrow images in the
     * lookup order.
     */
    @NonNull
    public final ImageView imgArrowIndicationTwo;

    /**
     * ImageView bound from img_donation_card_full, looked up before img_gift_card_full.
     */
    @NonNull
    public final ImageView imgDonationCardFull;

    /**
     * ImageView bound from img_gift_card_full.
     */
    @NonNull
    public final ImageView imgGiftCardFull;

    /**
     * ImageView bound from img_home_screen_point_history; the TextView with the near-identical
     * name, txtHomeScreenPointHistory, is bound from its own txt_ id.
     */
    @NonNull
    public final ImageView imgHomeScreenPointHistory;

    /**
     * ImageView bound from img_home_screen_reservations_icon.
     */
    @NonNull
    public final ImageView imgHomeScreenReservationsIcon;

    /**
     * ImageView bound from img_left_arrow_icon, an id separate from img_recently_viewed_left_arrow
     * held by imgRecentlyViewedLeftArrow.
     */
    @NonNull
    public final ImageView imgLeftArrowIcon;

    /**
     * ImageView bound from img_promotional_offer_image.
     */
    @NonNull
    public final ImageView imgPromotionalOfferImage;

    /**
     * ImageView bound from img_recently_viewed_left_arrow; distinct from imgLeftArrowIcon, so
     * changing one does not affect the other.
     */
    @NonNull
    public final ImageView imgRecentlyViewedLeftArrow;

    /**
     * ImageView bound from img_recently_viewed_right_arrow; distinct from imgRightArrowIcon.
     */
    @NonNull
    public final ImageView imgRecentlyViewedRightArrow;

    /**
     * ImageView bound from img_right_arrow_icon, the last ImageView bind looks up.
     */
    @NonNull
    public final ImageView imgRightArrowIcon;

    /**
     * LinearLayout bound from ll_nights_to_next_tier; a LinearLayout stacks its children in one
     * row or one column depending on its orientation.
     */
    @NonNull
    public final LinearLayout llNightsToNextTier;

    /**
     * LinearLayout bound from ll_point_history.
     */
    @NonNull
    public final LinearLayout llPointHistory;

    /**
     * LinearLayout bound from ll_view_reservations; it is the last lookup before bind takes the
     * root itself as mainContent.
     */
    @NonNull
    public final LinearLayout llViewReservations;

    /**
     * The layout's root, not a looked-up child: bind casts rootView to ConstraintLayout and stores
     * it here without any id lookup. It is public, whereas the same object in rootView is private
     * and reached through getRoot.
     */
    @NonNull
    public final ConstraintLayout mainContent;

    /**
     * A nested binding rather than a view: bind finds the view with id
     * new_home_screen_navigation_bar_title and hands it to
     * DashboardNavigationBarTitleBinding.bind, whose result is stored here, so that view's own
     * children are reached through this object.
     */
    @NonNull
    public final DashboardNavigationBarTitleBinding newHomeScreenNavigationBarTitle;

    /**
     * ProgressBar bound from pb_nights_to_next_tier. In determinate mode the filled share is
     * progress divided by max, with max 100 by default: progress 40 fills 40 percent, and after
     * setMax(10) a progress of 4 fills the same 40 percent.
     */
    @NonNull
    public final ProgressBar pbNightsToNextTier;

    /**
     * Bound from recently_viewed_section_new; see idClRecentlyViewedSectionNew for the separate id
     * with a similar name.
     */
    @NonNull
    public final ConstraintLayout recentlyViewedSectionNew;

    /**
     * ScrollView bound from scrollview_new_home_screen. A ScrollView accepts at most one direct
     * child and scrolls it vertically; scrollTo(0, 0) brings that child back to the top.
     */
    @NonNull
    public final ScrollView scrollviewNewHomeScreen;

    /**
     * AutoCompleteTextView bound from search_edit_text. It is an editable text field that shows a
     * dropdown of suggestions from an adapter set with setAdapter once the typed text reaches its
     * threshold, which defaults to two characters.
     */
    @NonNull
    public final AutoCompleteTextView searchEditText;

    /**
     * Typed ConstraintLayout despite the edit text in its name; bound from
     * search_edit_text_border, not from the search_edit_text id that gives searchEditText.
     */
    @NonNull
    public final ConstraintLayout searchEditTextBorder;

    /**
     * Button bound from search_edit_text_button; click handling is attached by callers through
     * setOnClickListener on this reference.
     */
    @NonNull
    public final Button searchEditTextButton;

    /**
     * ConstraintLayout bound from search_edit_text_wrapper, the last of the search ids in the
     * lookup order.
     */
    @NonNull
    public final ConstraintLayout searchEditTextWrapper;

    /**
     * ShimmerFrameLayout bound from shimmer_member_info. This view from the shimmer library
     * animates a moving shine over its children between startShimmer and stopShimmer calls.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerMemberInfo;

    /**
     * ShimmerFrameLayout bound from shimmer_recently_viewed; each shimmer view runs its animation
     * on its own, so starting one does not start the others.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerRecentlyViewed;

    /**
     * ShimmerFrameLayout bound from shimmer_rewards_progress.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerRewardsProgress;

    /**
     * ShimmerFrameLayout bound from shimmer_user_favorites, the last of the shimmer views bind
     * looks up.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerUserFavorites;

    /**
     * SwipeRefreshLayout bound from sr_layout. A pull-down gesture calls the listener set with
     * setOnRefreshListener and shows a spinner that stays visible until setRefreshing(false) is
     * called.
     */
    @NonNull
    public final SwipeRefreshLayout srLayout;

    /**
     * TabLayout bound from tb_recently_viewed_hotel. Tabs come from newTab and addTab calls made
     * on it; the binding adds none.
     */
    @NonNull
    public final TabLayout tbRecentlyViewedHotel;

    /**
     * TextView bound from text_for_points_gift_value; setText on this reference replaces the text
     * given in the layout.
     */
    @NonNull
    public final TextView textForPointsGiftValue;

    /**
     * TextView bound from text_limit, looked up before text_limit_description.
     */
    @NonNull
    public final TextView textLimit;

    /**
     * TextView bound from text_limit_description.
     */
    @NonNull
    public final TextView textLimitDescription;

    /**
     * TextView bound from text_nights_completed.
     */
    @NonNull
    public final TextView textNightsCompleted;

    /**
     * TextView bound from text_rewards_description.
     */
    @NonNull
    public final TextView textRewardsDescription;

    /**
     * TextView bound from text_rewards_or_points_text_four; it pairs by name with
     * textRewardsOrPointsValueFour, which is bound from its own value_four id.
     */
    @NonNull
    public final TextView textRewardsOrPointsTextFour;

    /**
     * TextView bound from text_rewards_or_points_text_one. The four text ids are looked up in the
     * order four, one, three, two, so a layout lacking both one and two reports one.
     */
    @NonNull
    public final TextView textRewardsOrPointsTextOne;

    /**
     * TextView bound from text_rewards_or_points_text_three.
     */
    @NonNull
    public final TextView textRewardsOrPointsTextThree;

    /**
     * TextView bound from text_rewards_or_points_text_two, the last of the four text ids.
     */
    @NonNull
    public final TextView textRewardsOrPointsTextTwo;

    /**
     * TextView bound from text_rewards_or_points_value_four; the value ids are looked up only
     * after all four text ids were found.
     */
    @NonNull
    public final TextView textRewardsOrPointsValueFour;

    /**
     * TextView bound from text_rewards_or_points_value_one.
     */
    @NonNull
    public final TextView textRewardsOrPointsValueOne;

    /**
     * TextView bound from text_rewards_or_points_value_three.
     */
    @NonNull
    public final TextView textRewardsOrPointsValueThree;

    /**
     * TextView bound from text_rewards_or_points_value_two.
     */
    @NonNull
    public final TextView textRewardsOrPointsValueTwo;

    /**
     * TextView bound from text_rewards_status.
     */
    @NonNull
    public final TextView textRewardsStatus;

    /**
     * TextView bound from text_rewards_title, the last of the text_ ids before top_view_divider.
     */
    @NonNull
    public final TextView textRewardsTitle;

    /**
     * Typed as plain View and bound from top_view_divider, so any view class with that id passes
     * the cast in bind; only its absence can make bind fail at this step.
     */
    @NonNull
    public final View topViewDivider;

    /**
     * TextView bound from tv_recently_viewed_title.
     */
    @NonNull
    public final TextView tvRecentlyViewedTitle;

    /**
     * TextView bound from tv_thank_you_message.
     */
    @NonNull
    public final TextView tvThankYouMessage;

    /**
     * TextView bound from txt_book_another_stay_description.
     */
    @NonNull
    public final TextView txtBookAnotherStayDescription;

    /**
     * TextView bound from txt_book_new_stay.
     */
    @NonNull
    public final TextView txtBookNewStay;

    /**
     * TextView bound from txt_home_screen_point_history; see imgHomeScreenPointHistory for the
     * image with the matching name.
     */
    @NonNull
    public final TextView txtHomeScreenPointHistory;

    /**
     * TextView bound from txt_home_screen_view_reservations.
     */
    @NonNull
    public final TextView txtHomeScreenViewReservations;

    /**
     * TextView bound from txt_member_name, looked up before txt_member_points and txt_member_type.
     */
    @NonNull
    public final TextView txtMemberName;

    /**
     * TextView bound from txt_member_points.
     */
    @NonNull
    public final TextView txtMemberPoints;

    /**
     * TextView bound from txt_member_type.
     */
    @NonNull
    public final TextView txtMemberType;

    /**
     * TextView bound from txt_points_to_next_tier_text, looked up before its value partner.
     */
    @NonNull
    public final TextView txtPointsToNextTierText;

    /**
     * TextView bound from txt_points_to_next_tier_value.
     */
    @NonNull
    public final TextView txtPointsToNextTierValue;

    /**
     * TextView bound from txt_promo_validity_description.
     */
    @NonNull
    public final TextView txtPromoValidityDescription;

    /**
     * TextView bound from txt_terms_conditions_label.
     */
    @NonNull
    public final TextView txtTermsConditionsLabel;

    /**
     * TextView bound from txt_your_favorites, the last TextView bind looks up.
     */
    @NonNull
    public final TextView txtYourFavorites;

    /**
     * Plain View bound from view_divider, a different id from top_view_divider; as with
     * topViewDivider, any view class with this id is accepted.
     */
    @NonNull
    public final View viewDivider;

    /**
     * HotelViewPager bound from view_pager_favorite_hotels. bind casts to HotelViewPager, so the
     * XML element for this id must be that class or a subclass.
     */
    @NonNull
    public final HotelViewPager viewPagerFavoriteHotels;

    /**
     * HotelViewPager bound from vp_recently_viewed_hotel, the final lookup in bind; a binding
     * holding this field means every earlier lookup succeeded.
     */
    @NonNull
    public final HotelViewPager vpRecentlyViewedHotel;

    private LoggedInHomeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Barrier brOne,
            @NonNull ConstraintLayout clIndicationFour,
            @NonNull ConstraintLayout clIndicationFourInner,
            @NonNull ConstraintLayout clIndicationOne,
            @NonNull ConstraintLayout clIndicationOneInner,
            @NonNull ConstraintLayout clIndicationThree,
            @NonNull ConstraintLayout clIndicationThreeInner,
            @NonNull ConstraintLayout clIndicationTwo,
            @NonNull ConstraintLayout clIndicationTwoInner,
            @NonNull ConstraintLayout clMemberInfoGroup,
            @NonNull ConstraintLayout clMemberInfoWrapper,
            @NonNull ConstraintLayout clProgressBar,
            @NonNull ConstraintLayout clPromotionalOfferLayout,
            @NonNull ConstraintLayout clRewardsProgressView,
            @NonNull ConstraintLayout clRewardsWrapper,
            @NonNull ConstraintLayout clUserFavoritesLayout,
            @NonNull ConstraintLayout clUserFavoritesWrapper,
            @NonNull ConstraintLayout clUserProfileLayout,
            @NonNull GridView gvDoubleProgressIndicator,
            @NonNull GridView gvProgressCard,
            @NonNull ConstraintLayout idClRecentlyViewedSectionNew,
            @NonNull ImageView imgArrowIndicationFour,
            @NonNull ImageView imgArrowIndicationOne,
            @NonNull ImageView imgArrowIndicationThree,
            @NonNull ImageView imgArrowIndicationTwo,
            @NonNull ImageView imgDonationCardFull,
            @NonNull ImageView imgGiftCardFull,
            @NonNull ImageView imgHomeScreenPointHistory,
            @NonNull ImageView imgHomeScreenReservationsIcon,
            @NonNull ImageView imgLeftArrowIcon,
            @NonNull ImageView imgPromotionalOfferImage,
            @NonNull ImageView imgRecentlyViewedLeftArrow,
            @NonNull ImageView imgRecentlyViewedRightArrow,
            @NonNull ImageView imgRightArrowIcon,
            @NonNull LinearLayout llNightsToNextTier,
            @NonNull LinearLayout llPointHistory,
            @NonNull LinearLayout llViewReservations,
            @NonNull ConstraintLayout mainContent,
            @NonNull DashboardNavigationBarTitleBinding newHomeScreenNavigationBarTitle,
            @NonNull ProgressBar pbNightsToNextTier,
            @NonNull ConstraintLayout recentlyViewedSectionNew,
            @NonNull ScrollView scrollviewNewHomeScreen,
            @NonNull AutoCompleteTextView searchEditText,
            @NonNull ConstraintLayout searchEditTextBorder,
            @NonNull Button searchEditTextButton,
            @NonNull ConstraintLayout searchEditTextWrapper,
            @NonNull ShimmerFrameLayout shimmerMemberInfo,
            @NonNull ShimmerFrameLayout shimmerRecentlyViewed,
            @NonNull ShimmerFrameLayout shimmerRewardsProgress,
            @NonNull ShimmerFrameLayout shimmerUserFavorites,
            @NonNull SwipeRefreshLayout srLayout,
            @NonNull TabLayout tbRecentlyViewedHotel,
            @NonNull TextView textForPointsGiftValue,
            @NonNull TextView textLimit,
            @NonNull TextView textLimitDescription,
            @NonNull TextView textNightsCompleted,
            @NonNull TextView textRewardsDescription,
            @NonNull TextView textRewardsOrPointsTextFour,
            @NonNull TextView textRewardsOrPointsTextOne,
            @NonNull TextView textRewardsOrPointsTextThree,
            @NonNull TextView textRewardsOrPointsTextTwo,
            @NonNull TextView textRewardsOrPointsValueFour,
            @NonNull TextView textRewardsOrPointsValueOne,
            @NonNull TextView textRewardsOrPointsValueThree,
            @NonNull TextView textRewardsOrPointsValueTwo,
            @NonNull TextView textRewardsStatus,
            @NonNull TextView textRewardsTitle,
            @NonNull View topViewDivider,
            @NonNull TextView tvRecentlyViewedTitle,
            @NonNull TextView tvThankYouMessage,
            @NonNull TextView txtBookAnotherStayDescription,
            @NonNull TextView txtBookNewStay,
            @NonNull TextView txtHomeScreenPointHistory,
            @NonNull TextView txtHomeScreenViewReservations,
            @NonNull TextView txtMemberName,
            @NonNull TextView txtMemberPoints,
            @NonNull TextView txtMemberType,
            @NonNull TextView txtPointsToNextTierText,
            @NonNull TextView txtPointsToNextTierValue,
            @NonNull TextView txtPromoValidityDescription,
            @NonNull TextView txtTermsConditionsLabel,
            @NonNull TextView txtYourFavorites,
            @NonNull View viewDivider,
            @NonNull HotelViewPager viewPagerFavoriteHotels,
            @NonNull HotelViewPager vpRecentlyViewedHotel) {
        // bind passes the cast root here and again as mainContent, so this and the mainContent
        // assignment below hold the same object.
        this.rootView = rootView;
        this.brOne = brOne;
        this.clIndicationFour = clIndicationFour;
        this.clIndicationFourInner = clIndicationFourInner;
        this.clIndicationOne = clIndicationOne;
        this.clIndicationOneInner = clIndicationOneInner;
        this.clIndicationThree = clIndicationThree;
        this.clIndicationThreeInner = clIndicationThreeInner;
        this.clIndicationTwo = clIndicationTwo;
        this.clIndicationTwoInner = clIndicationTwoInner;
        this.clMemberInfoGroup = clMemberInfoGroup;
        this.clMemberInfoWrapper = clMemberInfoWrapper;
        this.clProgressBar = clProgressBar;
        this.clPromotionalOfferLayout = clPromotionalOfferLayout;
        this.clRewardsProgressView = clRewardsProgressView;
        this.clRewardsWrapper = clRewardsWrapper;
        this.clUserFavoritesLayout = clUserFavoritesLayout;
        this.clUserFavoritesWrapper = clUserFavoritesWrapper;
        this.clUserProfileLayout = clUserProfileLayout;
        this.gvDoubleProgressIndicator = gvDoubleProgressIndicator;
        this.gvProgressCard = gvProgressCard;
        this.idClRecentlyViewedSectionNew = idClRecentlyViewedSectionNew;
        this.imgArrowIndicationFour = imgArrowIndicationFour;
        this.imgArrowIndicationOne = imgArrowIndicationOne;
        this.imgArrowIndicationThree = imgArrowIndicationThree;
        this.imgArrowIndicationTwo = imgArrowIndicationTwo;
        this.imgDonationCardFull = imgDonationCardFull;
        this.imgGiftCardFull = imgGiftCardFull;
        this.imgHomeScreenPointHistory = imgHomeScreenPointHistory;
        this.imgHomeScreenReservationsIcon = imgHomeScreenReservationsIcon;
        this.imgLeftArrowIcon = imgLeftArrowIcon;
        this.imgPromotionalOfferImage = imgPromotionalOfferImage;
        this.imgRecentlyViewedLeftArrow = imgRecentlyViewedLeftArrow;
        this.imgRecentlyViewedRightArrow = imgRecentlyViewedRightArrow;
        this.imgRightArrowIcon = imgRightArrowIcon;
        this.llNightsToNextTier = llNightsToNextTier;
        this.llPointHistory = llPointHistory;
        this.llViewReservations = llViewReservations;
        this.mainContent = mainContent;
        // Stores the nested binding built by DashboardNavigationBarTitleBinding.bind, not the raw
        // view with that id.
        this.newHomeScreenNavigationBarTitle = newHomeScreenNavigationBarTitle;
        this.pbNightsToNextTier = pbNightsToNextTier;
        this.recentlyViewedSectionNew = recentlyViewedSectionNew;
        this.scrollviewNewHomeScreen = scrollviewNewHomeScreen;
        this.searchEditText = searchEditText;
        this.searchEditTextBorder = searchEditTextBorder;
        this.searchEditTextButton = searchEditTextButton;
        this.searchEditTextWrapper = searchEditTextWrapper;
        this.shimmerMemberInfo = shimmerMemberInfo;
        this.shimmerRecentlyViewed = shimmerRecentlyViewed;
        this.shimmerRewardsProgress = shimmerRewardsProgress;
        this.shimmerUserFavorites = shimmerUserFavorites;
        this.srLayout = srLayout;
        this.tbRecentlyViewedHotel = tbRecentlyViewedHotel;
        this.textForPointsGiftValue = textForPointsGiftValue;
        this.textLimit = textLimit;
        this.textLimitDescription = textLimitDescription;
        this.textNightsCompleted = textNightsCompleted;
        this.textRewardsDescription = textRewardsDescription;
        this.textRewardsOrPointsTextFour = textRewardsOrPointsTextFour;
        this.textRewardsOrPointsTextOne = textRewardsOrPointsTextOne;
        this.textRewardsOrPointsTextThree = textRewardsOrPointsTextThree;
        this.textRewardsOrPointsTextTwo = textRewardsOrPointsTextTwo;
        this.textRewardsOrPointsValueFour = textRewardsOrPointsValueFour;
        this.textRewardsOrPointsValueOne = textRewardsOrPointsValueOne;
        this.textRewardsOrPointsValueThree = textRewardsOrPointsValueThree;
        this.textRewardsOrPointsValueTwo = textRewardsOrPointsValueTwo;
        this.textRewardsStatus = textRewardsStatus;
        this.textRewardsTitle = textRewardsTitle;
        this.topViewDivider = topViewDivider;
        this.tvRecentlyViewedTitle = tvRecentlyViewedTitle;
        this.tvThankYouMessage = tvThankYouMessage;
        this.txtBookAnotherStayDescription = txtBookAnotherStayDescription;
        this.txtBookNewStay = txtBookNewStay;
        this.txtHomeScreenPointHistory = txtHomeScreenPointHistory;
        this.txtHomeScreenViewReservations = txtHomeScreenViewReservations;
        this.txtMemberName = txtMemberName;
        this.txtMemberPoints = txtMemberPoints;
        this.txtMemberType = txtMemberType;
        this.txtPointsToNextTierText = txtPointsToNextTierText;
        this.txtPointsToNextTierValue = txtPointsToNextTierValue;
        this.txtPromoValidityDescription = txtPromoValidityDescription;
        this.txtTermsConditionsLabel = txtTermsConditionsLabel;
        this.txtYourFavorites = txtYourFavorites;
        this.viewDivider = viewDivider;
        this.viewPagerFavoriteHotels = viewPagerFavoriteHotels;
        this.vpRecentlyViewedHotel = vpRecentlyViewedHotel;
    }

    /**
     * Implements the ViewBinding contract, narrowing the return type to ConstraintLayout so
     * callers get the root's concrete type without a cast; the result is the same object as
     * mainContent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach. Without a parent, LayoutInflater cannot build
     * LayoutParams from the root element's layout_ attributes, so those attributes have no effect
     * until the caller adds the root to a container, which then supplies its own defaults.
     */
    @NonNull
    public static LoggedInHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, which keeps the addView branch in
        // the other overload from running on null.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds the root to parent, then binds it. When attachToParent
     * is true, parent must not be null, or addView is called on null and throws
     * NullPointerException.
     */
    @NonNull
    public static LoggedInHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attachToRoot, even when the caller wants the view attached. The
        // parent is used only to build LayoutParams for the root; with true, inflate would return
        // the parent instead of the new root, and bind would then search the parent instead.
        View root = inflater.inflate(R.layout.fragment_logged_in_home, parent, false);
        // Attaching is done here by hand so that the view passed to bind is still the new root,
        // whichever way attachToParent is set.
        if (attachToParent) {
            // addView appends the root as the parent's last child, using the LayoutParams that
            // inflate built from parent.
            parent.addView(root);
        }
        // bind runs after the root was added, so if a required child is absent the
        // NullPointerException is thrown while the root stays attached to parent.
        return bind(root);
    }

    /**
     * Builds a binding from an already inflated view. Every child id must exist somewhere under
     * rootView with the expected class, and rootView itself must be a ConstraintLayout; the method
     * returns either a complete binding or throws, never a partial one or null.
     */
    @NonNull
    public static LoggedInHomeBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress. When a lookup returns null,
        // control falls out of every enclosing if to the throw at the end, which reports whatever
        // id holds at that moment.
        int id = R.id.br_one;
        // findChildViewById searches only the children of rootView, not rootView itself, and
        // returns null when no descendant has the id; it also returns null when rootView is not a
        // ViewGroup, so such a root fails right here with br_one named.
        Barrier brOne = ViewBindings.findChildViewById(rootView, R.id.br_one);
        // Each successful lookup opens one more nested if, and the constructor call sits in the
        // innermost branch, so it runs only after every lookup in the chain returned a view.
        if (brOne != null) {
            id = R.id.cl_indication_four;
            // The result is cast to the declared local type, so a view with this id but another
            // class throws ClassCastException here rather than falling through to the
            // NullPointerException path.
            ConstraintLayout clIndicationFour = ViewBindings.findChildViewById(rootView, R.id.cl_indication_four);
            if (clIndicationFour != null) {
                id = R.id.cl_indication_four_inner;
                // Searched from rootView again, not from inside clIndicationFour, so this id is
                // found wherever it sits under the root.
                ConstraintLayout clIndicationFourInner = ViewBindings.findChildViewById(rootView, R.id.cl_indication_four_inner);
                if (clIndicationFourInner != null) {
                    id = R.id.cl_indication_one;
                    // Lookups follow the field order rather than the numbering: if both
                    // cl_indication_one and cl_indication_two are absent, the exception names
                    // cl_indication_one, since the search ends there.
                    ConstraintLayout clIndicationOne = ViewBindings.findChildViewById(rootView, R.id.cl_indication_one);
                    if (clIndicationOne != null) {
                        id = R.id.cl_indication_one_inner;
                        ConstraintLayout clIndicationOneInner = ViewBindings.findChildViewById(rootView, R.id.cl_indication_one_inner);
                        if (clIndicationOneInner != null) {
                            id = R.id.cl_indication_three;
                            ConstraintLayout clIndicationThree = ViewBindings.findChildViewById(rootView, R.id.cl_indication_three);
                            if (clIndicationThree != null) {
                                id = R.id.cl_indication_three_inner;
                                ConstraintLayout clIndicationThreeInner = ViewBindings.findChildViewById(rootView, R.id.cl_indication_three_inner);
                                if (clIndicationThreeInner != null) {
                                    id = R.id.cl_indication_two;
                                    ConstraintLayout clIndicationTwo = ViewBindings.findChildViewById(rootView, R.id.cl_indication_two);
                                    if (clIndicationTwo != null) {
                                        id = R.id.cl_indication_two_inner;
                                        ConstraintLayout clIndicationTwoInner = ViewBindings.findChildViewById(rootView, R.id.cl_indication_two_inner);
                                        if (clIndicationTwoInner != null) {
                                            id = R.id.cl_member_info_group;
                                            ConstraintLayout clMemberInfoGroup = ViewBindings.findChildViewById(rootView, R.id.cl_member_info_group);
                                            if (clMemberInfoGroup != null) {
                                                id = R.id.cl_member_info_wrapper;
                                                ConstraintLayout clMemberInfoWrapper = ViewBindings.findChildViewById(rootView, R.id.cl_member_info_wrapper);
                                                if (clMemberInfoWrapper != null) {
                                                    id = R.id.cl_progress_bar;
                                                    // Cast to ConstraintLayout, matching the field type;
                                                    // a ProgressBar with this id would fail the cast.
                                                    ConstraintLayout clProgressBar = ViewBindings.findChildViewById(rootView, R.id.cl_progress_bar);
                                                    if (clProgressBar != null) {
                                                        id = R.id.cl_promotional_offer_layout;
                                                        ConstraintLayout clPromotionalOfferLayout = ViewBindings.findChildViewById(rootView, R.id.cl_promotional_offer_layout);
                                                        if (clPromotionalOfferLayout != null) {
                                                            id = R.id.cl_rewards_progress_view;
                                                            ConstraintLayout clRewardsProgressView = ViewBindings.findChildViewById(rootView, R.id.cl_rewards_progress_view);
                                                            if (clRewardsProgressView != null) {
                                                                id = R.id.cl_rewards_wrapper;
                                                                ConstraintLayout clRewardsWrapper = ViewBindings.findChildViewById(rootView, R.id.cl_rewards_wrapper);
                                                                if (clRewardsWrapper != null) {
                                                                    id = R.id.cl_user_favorites_layout;
                                                                    ConstraintLayout clUserFavoritesLayout = ViewBindings.findChildViewById(rootView, R.id.cl_user_favorites_layout);
                                                                    if (clUserFavoritesLayout != null) {
                                                                        id = R.id.cl_user_favorites_wrapper;
                                                                        ConstraintLayout clUserFavoritesWrapper = ViewBindings.findChildViewById(rootView, R.id.cl_user_favorites_wrapper);
                                                                        if (clUserFavoritesWrapper != null) {
                                                                            id = R.id.cl_user_profile_layout;
                                                                            ConstraintLayout clUserProfileLayout = ViewBindings.findChildViewById(rootView, R.id.cl_user_profile_layout);
                                                                            if (clUserProfileLayout != null) {
                                                                                id = R.id.gv_double_progress_indicator;
                                                                                // First of two GridView lookups; the second,
                                                                                // gv_progress_card, is reached only if this one
                                                                                // succeeds.
                                                                                GridView gvDoubleProgressIndicator = ViewBindings.findChildViewById(rootView, R.id.gv_double_progress_indicator);
                                                                                if (gvDoubleProgressIndicator != null) {
                                                                                    id = R.id.gv_progress_card;
                                                                                    GridView gvProgressCard = ViewBindings.findChildViewById(rootView, R.id.gv_progress_card);
                                                                                    if (gvProgressCard != null) {
                                                                                        id = R.id.id_cl_recently_viewed_section_new;
                                                                                        // A separate id from recently_viewed_section_new,
                                                                                        // which is looked up much later; both must exist
                                                                                        // under the root.
                                                                                        ConstraintLayout idClRecentlyViewedSectionNew = ViewBindings.findChildViewById(rootView, R.id.id_cl_recently_viewed_section_new);
                                                                                        if (idClRecentlyViewedSectionNew != null) {
                                                                                            id = R.id.img_arrow_indication_four;
                                                                                            ImageView imgArrowIndicationFour = ViewBindings.findChildViewById(rootView, R.id.img_arrow_indication_four);
                                                                                            if (imgArrowIndicationFour != null) {
                                                                                                id = R.id.img_arrow_indication_one;
                                                                                                ImageView imgArrowIndicationOne = ViewBindings.findChildViewById(rootView, R.id.img_arrow_indication_one);
                                                                                                if (imgArrowIndicationOne != null) {
                                                                                                id = R.id.img_arrow_indication_three;
                                                                                                ImageView imgArrowIndicationThree = ViewBindings.findChildViewById(rootView, R.id.img_arrow_indication_three);
                                                                                                if (imgArrowIndicationThree != null) {
                                                                                                id = R.id.img_arrow_indication_two;
                                                                                                ImageView imgArrowIndicationTwo = ViewBindings.findChildViewById(rootView, R.id.img_arrow_indication_two);
                                                                                                if (imgArrowIndicationTwo != null) {
                                                                                                id = R.id.img_donation_card_full;
                                                                                                ImageView imgDonationCardFull = ViewBindings.findChildViewById(rootView, R.id.img_donation_card_full);
                                                                                                if (imgDonationCardFull != null) {
                                                                                                id = R.id.img_gift_card_full;
                                                                                                ImageView imgGiftCardFull = ViewBindings.findChildViewById(rootView, R.id.img_gift_card_full);
                                                                                                if (imgGiftCardFull != null) {
                                                                                                id = R.id.img_home_screen_point_history;
                                                                                                ImageView imgHomeScreenPointHistory = ViewBindings.findChildViewById(rootView, R.id.img_home_screen_point_history);
                                                                                                if (imgHomeScreenPointHistory != null) {
                                                                                                id = R.id.img_home_screen_reservations_icon;
                                                                                                ImageView imgHomeScreenReservationsIcon = ViewBindings.findChildViewById(rootView, R.id.img_home_screen_reservations_icon);
                                                                                                if (imgHomeScreenReservationsIcon != null) {
                                                                                                id = R.id.img_left_arrow_icon;
                                                                                                ImageView imgLeftArrowIcon = ViewBindings.findChildViewById(rootView, R.id.img_left_arrow_icon);
                                                                                                if (imgLeftArrowIcon != null) {
                                                                                                id = R.id.img_promotional_offer_image;
                                                                                                ImageView imgPromotionalOfferImage = ViewBindings.findChildViewById(rootView, R.id.img_promotional_offer_image);
                                                                                                if (imgPromotionalOfferImage != null) {
                                                                                                id = R.id.img_recently_viewed_left_arrow;
                                                                                                ImageView imgRecentlyViewedLeftArrow = ViewBindings.findChildViewById(rootView, R.id.img_recently_viewed_left_arrow);
                                                                                                if (imgRecentlyViewedLeftArrow != null) {
                                                                                                id = R.id.img_recently_viewed_right_arrow;
                                                                                                ImageView imgRecentlyViewedRightArrow = ViewBindings.findChildViewById(rootView, R.id.img_recently_viewed_right_arrow);
                                                                                                if (imgRecentlyViewedRightArrow != null) {
                                                                                                id = R.id.img_right_arrow_icon;
                                                                                                ImageView imgRightArrowIcon = ViewBindings.findChildViewById(rootView, R.id.img_right_arrow_icon);
                                                                                                if (imgRightArrowIcon != null) {
                                                                                                id = R.id.ll_nights_to_next_tier;
                                                                                                // Start of the three LinearLayout lookups, each cast
                                                                                                // to LinearLayout.
                                                                                                LinearLayout llNightsToNextTier = ViewBindings.findChildViewById(rootView, R.id.ll_nights_to_next_tier);
                                                                                                if (llNightsToNextTier != null) {
                                                                                                id = R.id.ll_point_history;
                                                                                                LinearLayout llPointHistory = ViewBindings.findChildViewById(rootView, R.id.ll_point_history);
                                                                                                if (llPointHistory != null) {
                                                                                                id = R.id.ll_view_reservations;
                                                                                                // Last lookup before the root is taken; after this
                                                                                                // succeeds, the cast of the root is the next step
                                                                                                // that can fail.
                                                                                                LinearLayout llViewReservations = ViewBindings.findChildViewById(rootView, R.id.ll_view_reservations);
                                                                                                if (llViewReservations != null) {
                                                                                                // The root is taken directly, not looked up, because
                                                                                                // findChildViewById never returns the root itself.
                                                                                                // id is not updated here, and a root that is not a
                                                                                                // ConstraintLayout throws ClassCastException, not
                                                                                                // the NullPointerException naming a resource.
                                                                                                ConstraintLayout mainContent = (ConstraintLayout) rootView;
                                                                                                id = R.id.new_home_screen_navigation_bar_title;
                                                                                                // Looked up as a plain View because its children are
                                                                                                // bound by the nested binding created next.
                                                                                                View newHomeScreenNavigationBarTitle = ViewBindings.findChildViewById(rootView, R.id.new_home_screen_navigation_bar_title);
                                                                                                // Only a null result stops bind here; whether the
                                                                                                // nested binding accepts the view is decided inside
                                                                                                // DashboardNavigationBarTitleBinding.bind.
                                                                                                if (newHomeScreenNavigationBarTitle != null) {
                                                                                                // The local is named binding, and it is passed in
                                                                                                // the constructor slot for
                                                                                                // newHomeScreenNavigationBarTitle, right after
                                                                                                // mainContent.
                                                                                                DashboardNavigationBarTitleBinding binding = DashboardNavigationBarTitleBinding.bind(newHomeScreenNavigationBarTitle);
                                                                                                id = R.id.pb_nights_to_next_tier;
                                                                                                // Cast to ProgressBar; this is the only ProgressBar
                                                                                                // lookup in bind.
                                                                                                ProgressBar pbNightsToNextTier = ViewBindings.findChildViewById(rootView, R.id.pb_nights_to_next_tier);
                                                                                                if (pbNightsToNextTier != null) {
                                                                                                id = R.id.recently_viewed_section_new;
                                                                                                // The second recently viewed section id, distinct
                                                                                                // from id_cl_recently_viewed_section_new found
                                                                                                // earlier.
                                                                                                ConstraintLayout recentlyViewedSectionNew = ViewBindings.findChildViewById(rootView, R.id.recently_viewed_section_new);
                                                                                                if (recentlyViewedSectionNew != null) {
                                                                                                id = R.id.scrollview_new_home_screen;
                                                                                                ScrollView scrollviewNewHomeScreen = ViewBindings.findChildViewById(rootView, R.id.scrollview_new_home_screen);
                                                                                                if (scrollviewNewHomeScreen != null) {
                                                                                                id = R.id.search_edit_text;
                                                                                                // Cast to AutoCompleteTextView; a plain EditText
                                                                                                // with this id would fail the cast.
                                                                                                AutoCompleteTextView searchEditText = ViewBindings.findChildViewById(rootView, R.id.search_edit_text);
                                                                                                if (searchEditText != null) {
                                                                                                id = R.id.search_edit_text_border;
                                                                                                ConstraintLayout searchEditTextBorder = ViewBindings.findChildViewById(rootView, R.id.search_edit_text_border);
                                                                                                if (searchEditTextBorder != null) {
                                                                                                id = R.id.search_edit_text_button;
                                                                                                Button searchEditTextButton = ViewBindings.findChildViewById(rootView, R.id.search_edit_text_button);
                                                                                                if (searchEditTextButton != null) {
                                                                                                id = R.id.search_edit_text_wrapper;
                                                                                                ConstraintLayout searchEditTextWrapper = ViewBindings.findChildViewById(rootView, R.id.search_edit_text_wrapper);
                                                                                                if (searchEditTextWrapper != null) {
                                                                                                id = R.id.shimmer_member_info;
                                                                                                ShimmerFrameLayout shimmerMemberInfo = ViewBindings.findChildViewById(rootView, R.id.shimmer_member_info);
                                                                                                if (shimmerMemberInfo != null) {
                                                                                                id = R.id.shimmer_recently_viewed;
                                                                                                ShimmerFrameLayout shimmerRecentlyViewed = ViewBindings.findChildViewById(rootView, R.id.shimmer_recently_viewed);
                                                                                                if (shimmerRecentlyViewed != null) {
                                                                                                id = R.id.shimmer_rewards_progress;
                                                                                                ShimmerFrameLayout shimmerRewardsProgress = ViewBindings.findChildViewById(rootView, R.id.shimmer_rewards_progress);
                                                                                                if (shimmerRewardsProgress != null) {
                                                                                                id = R.id.shimmer_user_favorites;
                                                                                                ShimmerFrameLayout shimmerUserFavorites = ViewBindings.findChildViewById(rootView, R.id.shimmer_user_favorites);
                                                                                                if (shimmerUserFavorites != null) {
                                                                                                id = R.id.sr_layout;
                                                                                                // Cast to SwipeRefreshLayout, the androidx class
                                                                                                // imported above; a view of another refresh class
                                                                                                // with this id would fail the cast.
                                                                                                SwipeRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, R.id.sr_layout);
                                                                                                if (srLayout != null) {
                                                                                                id = R.id.tb_recently_viewed_hotel;
                                                                                                TabLayout tbRecentlyViewedHotel = ViewBindings.findChildViewById(rootView, R.id.tb_recently_viewed_hotel);
                                                                                                if (tbRecentlyViewedHotel != null) {
                                                                                                id = R.id.text_for_points_gift_value;
                                                                                                TextView textForPointsGiftValue = ViewBindings.findChildViewById(rootView, R.id.text_for_points_gift_value);
                                                                                                if (textForPointsGiftValue != null) {
                                                                                                id = R.id.text_limit;
                                                                                                TextView textLimit = ViewBindings.findChildViewById(rootView, R.id.text_limit);
                                                                                                if (textLimit != null) {
                                                                                                id = R.id.text_limit_description;
                                                                                                TextView textLimitDescription = ViewBindings.findChildViewById(rootView, R.id.text_limit_description);
                                                                                                if (textLimitDescription != null) {
                                                                                                id = R.id.text_nights_completed;
                                                                                                TextView textNightsCompleted = ViewBindings.findChildViewById(rootView, R.id.text_nights_completed);
                                                                                                if (textNightsCompleted != null) {
                                                                                                id = R.id.text_rewards_description;
                                                                                                TextView textRewardsDescription = ViewBindings.findChildViewById(rootView, R.id.text_rewards_description);
                                                                                                if (textRewardsDescription != null) {
                                                                                                id = R.id.text_rewards_or_points_text_four;
                                                                                                TextView textRewardsOrPointsTextFour = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_text_four);
                                                                                                if (textRewardsOrPointsTextFour != null) {
                                                                                                id = R.id.text_rewards_or_points_text_one;
                                                                                                TextView textRewardsOrPointsTextOne = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_text_one);
                                                                                                if (textRewardsOrPointsTextOne != null) {
                                                                                                id = R.id.text_rewards_or_points_text_three;
                                                                                                TextView textRewardsOrPointsTextThree = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_text_three);
                                                                                                if (textRewardsOrPointsTextThree != null) {
                                                                                                id = R.id.text_rewards_or_points_text_two;
                                                                                                TextView textRewardsOrPointsTextTwo = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_text_two);
                                                                                                if (textRewardsOrPointsTextTwo != null) {
                                                                                                id = R.id.text_rewards_or_points_value_four;
                                                                                                TextView textRewardsOrPointsValueFour = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_value_four);
                                                                                                if (textRewardsOrPointsValueFour != null) {
                                                                                                id = R.id.text_rewards_or_points_value_one;
                                                                                                TextView textRewardsOrPointsValueOne = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_value_one);
                                                                                                if (textRewardsOrPointsValueOne != null) {
                                                                                                id = R.id.text_rewards_or_points_value_three;
                                                                                                TextView textRewardsOrPointsValueThree = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_value_three);
                                                                                                if (textRewardsOrPointsValueThree != null) {
                                                                                                id = R.id.text_rewards_or_points_value_two;
                                                                                                TextView textRewardsOrPointsValueTwo = ViewBindings.findChildViewById(rootView, R.id.text_rewards_or_points_value_two);
                                                                                                if (textRewardsOrPointsValueTwo != null) {
                                                                                                id = R.id.text_rewards_status;
                                                                                                TextView textRewardsStatus = ViewBindings.findChildViewById(rootView, R.id.text_rewards_status);
                                                                                                if (textRewardsStatus != null) {
                                                                                                id = R.id.text_rewards_title;
                                                                                                TextView textRewardsTitle = ViewBindings.findChildViewById(rootView, R.id.text_rewards_title);
                                                                                                if (textRewardsTitle != null) {
                                                                                                id = R.id.top_view_divider;
                                                                                                // Declared as View, so the cast always succeeds for
                                                                                                // any view found; only absence of the id makes this
                                                                                                // step fail.
                                                                                                View topViewDivider = ViewBindings.findChildViewById(rootView, R.id.top_view_divider);
                                                                                                if (topViewDivider != null) {
                                                                                                id = R.id.tv_recently_viewed_title;
                                                                                                TextView tvRecentlyViewedTitle = ViewBindings.findChildViewById(rootView, R.id.tv_recently_viewed_title);
                                                                                                if (tvRecentlyViewedTitle != null) {
                                                                                                id = R.id.tv_thank_you_message;
                                                                                                TextView tvThankYouMessage = ViewBindings.findChildViewById(rootView, R.id.tv_thank_you_message);
                                                                                                if (tvThankYouMessage != null) {
                                                                                                id = R.id.txt_book_another_stay_description;
                                                                                                TextView txtBookAnotherStayDescription = ViewBindings.findChildViewById(rootView, R.id.txt_book_another_stay_description);
                                                                                                if (txtBookAnotherStayDescription != null) {
                                                                                                id = R.id.txt_book_new_stay;
                                                                                                TextView txtBookNewStay = ViewBindings.findChildViewById(rootView, R.id.txt_book_new_stay);
                                                                                                if (txtBookNewStay != null) {
                                                                                                id = R.id.txt_home_screen_point_history;
                                                                                                TextView txtHomeScreenPointHistory = ViewBindings.findChildViewById(rootView, R.id.txt_home_screen_point_history);
                                                                                                if (txtHomeScreenPointHistory != null) {
                                                                                                id = R.id.txt_home_screen_view_reservations;
                                                                                                TextView txtHomeScreenViewReservations = ViewBindings.findChildViewById(rootView, R.id.txt_home_screen_view_reservations);
                                                                                                if (txtHomeScreenViewReservations != null) {
                                                                                                id = R.id.txt_member_name;
                                                                                                TextView txtMemberName = ViewBindings.findChildViewById(rootView, R.id.txt_member_name);
                                                                                                if (txtMemberName != null) {
                                                                                                id = R.id.txt_member_points;
                                                                                                TextView txtMemberPoints = ViewBindings.findChildViewById(rootView, R.id.txt_member_points);
                                                                                                if (txtMemberPoints != null) {
                                                                                                id = R.id.txt_member_type;
                                                                                                TextView txtMemberType = ViewBindings.findChildViewById(rootView, R.id.txt_member_type);
                                                                                                if (txtMemberType != null) {
                                                                                                id = R.id.txt_points_to_next_tier_text;
                                                                                                TextView txtPointsToNextTierText = ViewBindings.findChildViewById(rootView, R.id.txt_points_to_next_tier_text);
                                                                                                if (txtPointsToNextTierText != null) {
                                                                                                id = R.id.txt_points_to_next_tier_value;
                                                                                                TextView txtPointsToNextTierValue = ViewBindings.findChildViewById(rootView, R.id.txt_points_to_next_tier_value);
                                                                                                if (txtPointsToNextTierValue != null) {
                                                                                                id = R.id.txt_promo_validity_description;
                                                                                                TextView txtPromoValidityDescription = ViewBindings.findChildViewById(rootView, R.id.txt_promo_validity_description);
                                                                                                if (txtPromoValidityDescription != null) {
                                                                                                id = R.id.txt_terms_conditions_label;
                                                                                                TextView txtTermsConditionsLabel = ViewBindings.findChildViewById(rootView, R.id.txt_terms_conditions_label);
                                                                                                if (txtTermsConditionsLabel != null) {
                                                                                                id = R.id.txt_your_favorites;
                                                                                                TextView txtYourFavorites = ViewBindings.findChildViewById(rootView, R.id.txt_your_favorites);
                                                                                                if (txtYourFavorites != null) {
                                                                                                id = R.id.view_divider;
                                                                                                // Also declared as View, so like top_view_divider
                                                                                                // only absence can fail this step.
                                                                                                View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);
                                                                                                if (viewDivider != null) {
                                                                                                id = R.id.view_pager_favorite_hotels;
                                                                                                // First of two HotelViewPager lookups, each needing
                                                                                                // the element with that id to be HotelViewPager or a
                                                                                                // subclass.
                                                                                                HotelViewPager viewPagerFavoriteHotels = ViewBindings.findChildViewById(rootView, R.id.view_pager_favorite_hotels);
                                                                                                if (viewPagerFavoriteHotels != null) {
                                                                                                id = R.id.vp_recently_viewed_hotel;
                                                                                                // Final lookup; if it returns null, the exception
                                                                                                // names vp_recently_viewed_hotel.
                                                                                                HotelViewPager vpRecentlyViewedHotel = ViewBindings.findChildViewById(rootView, R.id.vp_recently_viewed_hotel);
                                                                                                // Reaching this branch means every lookup and the
                                                                                                // root cast succeeded, so every argument below
                                                                                                // except the nested binding is a non-null view.
                                                                                                if (vpRecentlyViewedHotel != null) {
                                                                                                    // Arguments must follow the constructor's parameter
                                                                                                    // order exactly. Many neighbours share a type, such
                                                                                                    // as ConstraintLayout or TextView, so swapping two
                                                                                                    // of them still compiles but binds those fields to
                                                                                                    // each other's views. mainContent appears twice:
                                                                                                    // first in the rootView slot and again in its own.
                                                                                                    return new LoggedInHomeBinding(mainContent,
                                                                                                            brOne, clIndicationFour,
                                                                                                            clIndicationFourInner, clIndicationOne,
                                                                                                            clIndicationOneInner, clIndicationThree,
                                                                                                            clIndicationThreeInner, clIndicationTwo,
                                                                                                            clIndicationTwoInner, clMemberInfoGroup,
                                                                                                            clMemberInfoWrapper, clProgressBar,
                                                                                                            clPromotionalOfferLayout, clRewardsProgressView,
                                                                                                            clRewardsWrapper, clUserFavoritesLayout,
                                                                                                            clUserFavoritesWrapper, clUserProfileLayout,
                                                                                                            gvDoubleProgressIndicator, gvProgressCard,
                                                                                                            idClRecentlyViewedSectionNew, imgArrowIndicationFour,
                                                                                                            imgArrowIndicationOne, imgArrowIndicationThree,
                                                                                                            imgArrowIndicationTwo, imgDonationCardFull,
                                                                                                            imgGiftCardFull, imgHomeScreenPointHistory,
                                                                                                            imgHomeScreenReservationsIcon, imgLeftArrowIcon,
                                                                                                            imgPromotionalOfferImage, imgRecentlyViewedLeftArrow,
                                                                                                            imgRecentlyViewedRightArrow, imgRightArrowIcon,
                                                                                                            llNightsToNextTier, llPointHistory,
                                                                                                            llViewReservations, mainContent,
                                                                                                            binding, pbNightsToNextTier,
                                                                                                            recentlyViewedSectionNew, scrollviewNewHomeScreen,
                                                                                                            searchEditText, searchEditTextBorder,
                                                                                                            searchEditTextButton, searchEditTextWrapper,
                                                                                                            shimmerMemberInfo, shimmerRecentlyViewed,
                                                                                                            shimmerRewardsProgress, shimmerUserFavorites,
                                                                                                            srLayout, tbRecentlyViewedHotel,
                                                                                                            textForPointsGiftValue, textLimit,
                                                                                                            textLimitDescription, textNightsCompleted,
                                                                                                            textRewardsDescription, textRewardsOrPointsTextFour,
                                                                                                            textRewardsOrPointsTextOne, textRewardsOrPointsTextThree,
                                                                                                            textRewardsOrPointsTextTwo, textRewardsOrPointsValueFour,
                                                                                                            textRewardsOrPointsValueOne, textRewardsOrPointsValueThree,
                                                                                                            textRewardsOrPointsValueTwo, textRewardsStatus,
                                                                                                            textRewardsTitle, topViewDivider,
                                                                                                            tvRecentlyViewedTitle, tvThankYouMessage,
                                                                                                            txtBookAnotherStayDescription, txtBookNewStay,
                                                                                                            txtHomeScreenPointHistory, txtHomeScreenViewReservations,
                                                                                                            txtMemberName, txtMemberPoints,
                                                                                                            txtMemberType, txtPointsToNextTierText,
                                                                                                            txtPointsToNextTierValue, txtPromoValidityDescription,
                                                                                                            txtTermsConditionsLabel, txtYourFavorites,
                                                                                                            viewDivider, viewPagerFavoriteHotels,
                                                                                                            vpRecentlyViewedHotel);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, since the success path returns from inside the
        // innermost if. getResourceName turns the numeric id into its package:type/entry name and
        // throws Resources.NotFoundException for an id the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the text returned by StringDecoder.decode followed by the resource name,
        // for example a name ending in id/br_one when br_one was not found; throwing here means
        // callers never get a partly filled binding.
        throw new NullPointerException(StringDecoder.decode("6cA").concat(missingId));
    }
}
