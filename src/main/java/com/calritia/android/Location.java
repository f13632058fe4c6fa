/*
 * Shows and edits one saved location. onNewIntent loads it from LocationStore into mHolder using
 * the "ID" extra, and showDetails fills the detail view from mHolder. Taps on the detail view go
 * through DetailListener, which swaps in the category picker, starts the editor, trip list,
 * camera, map or booking screens, or opens the delete and share dialogs. Results come back through
 * onActivityResult, which replaces mHolder and refreshes the matching buttons. Sharing goes by
 * email, built from HTML asset templates, or through a Facebook stream.publish dialog, with a
 * login first when no session is stored.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.ImageStore;
import com.calritia.android.storage.LocationStore;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Session;

import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;

import net.londatiga.android.QuickAction;

import org.json.JSONArray;
import org.json.JSONObject;

public class Location extends BWActivity implements View.OnClickListener, ConfirmationDialog.ConfirmCallBack, SharePrompt.ShareCallback, Facebook.DialogListener {
	Intent mLatest;
	/**
	 * The location being shown. onNewIntent and the editor and trip results replace it, and button
	 * texts, photo keys, sharing and deletion all read it at the time of use.
	 */
	BWLocation mHolder = new BWLocation();
	Button mNameButton, mNotesButton, mTripButton;
	QuickAction mSharePopup;
	/**
	 * Both views are inflated once and swapped in with setContentView: the category picker on a
	 * type tap, and the detail view after a category is picked or back is pressed.
	 */
	View mDetailView, mCategoryView;
	/**
	 * True when the editor was started from the name button, false when it was started from the
	 * notes button.
	 */
	boolean mFromName;
	/**
	 * One listener serves every detail-view button and dispatches on the view id.
	 */
	DetailListener mDetailListener = new DetailListener();
	/**
	 * Set in facebook(), either new for authorization or taken from the restored session, and used
	 * by publish.
	 */
	Facebook mFacebook;
	/**
	 * Each hint is a grey label followed by an opening <b>. The value appended after it renders
	 * bold, and the &nbsp; runs pad the labels so the values line up.
	 */
	String mNameHint = "<span style=\"color:#cccccc;text-decoration: none\">Location</span><b>&nbsp;&nbsp;&nbsp;";
	String mTripHint = "<span style=\"color:#cccccc;text-decoration: none\">Trip</span><b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
	String mNotesHint = "<span style=\"color:#cccccc;text-decoration: none\">Notes</span><b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so each one
	 * must stay distinct.
	 */
	final int
		REQUEST_CAMERA = 2,
		REQUEST_EDITOR = 5,
		REQUEST_TRIP = 6;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle i) {
		super.onCreate(i);
		// Views must be inflated before onNewIntent runs, because showDetails writes into
		// mDetailView.
		setup();
		inflateViews();

		// The launching intent goes through onNewIntent, so the first launch and later deliveries
		// load the location the same way.
		onNewIntent(getIntent());
	}
	void inflateViews() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCategoryView = inflater.inflate(R.layout.categories, null);
		((Button)mCategoryView.findViewById(R.id.car)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.eat)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.custom)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.attr)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.meet)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.shop)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.transport)).setOnClickListener(this);
		((Button)mCategoryView.findViewById(R.id.walk)).setOnClickListener(this);


		mDetailView = inflater.inflate(R.layout.location, null);
		Button b = (Button)mDetailView.findViewById(R.id.type);
		b.setOnClickListener(mDetailListener);
		b = (Button)mDetailView.findViewById(R.id.name);
		b.setOnClickListener(mDetailListener);
		b = (Button)mDetailView.findViewById(R.id.trip);
		b.setOnClickListener(mDetailListener);
		b = (Button)mDetailView.findViewById(R.id.notes);
		b.setOnClickListener(mDetailListener);
		b = (Button)mDetailView.findViewById(R.id.add_photo);
		b.setOnClickListener(mDetailListener);
		ImageButton ib = (ImageButton)mDetailView.findViewById(R.id.delete);
		ib.setOnClickListener(mDetailListener);
		ib = (ImageButton)mDetailView.findViewById(R.id.reserve);
		ib.setOnClickListener(mDetailListener);

		ib = (ImageButton)mDetailView.findViewById(R.id.map);
		ib.setOnClickListener(mDetailListener);
		ib = (ImageButton)mDetailView.findViewById(R.id.share);
		ib.setOnClickListener(mDetailListener);
		ib = (ImageButton)mDetailView.findViewById(R.id.google);
		ib.setOnClickListener(mDetailListener);
	}
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		// These ids match the showDialog calls in DetailListener: 3 is the delete confirmation and
		// 4 is the share prompt. Each dialog gets this activity as its callback, so userConfirmed,
		// email and facebook run here.
		switch(id) {
		  case 4:
		    ((SharePrompt)dialog).setFacebook(true);
		    ((SharePrompt)dialog).setCallBack(this);
			break;
		  case 3:
			((ConfirmationDialog)dialog).setCallBack(this);
			break;
		  default:
		    super.onPrepareDialog(id, dialog);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent collected){
		switch(requestCode){
			case REQUEST_CAMERA:
				if(collected != null){
					Bundle extras = collected.getExtras();
					if(extras != null){
						Bitmap b = (Bitmap)extras.get("data");
						if(b != null) {
							// The camera thumbnail is scaled to 72 by 72 without filtering. It is
							// stored under the same key showDetails loads from: the code for type
							// 0, otherwise the id as text.
							b = Bitmap.createScaledBitmap(b, 72, 72, false);
							if(mHolder.type == 0)
								ImageStore.saveImage(mHolder.code, b);
							else
								ImageStore.saveImage(String.valueOf(mHolder.id), b);
							Button btn = (Button)mDetailView.findViewById(R.id.add_photo);
							btn.setBackgroundDrawable(new BitmapDrawable(b));
							btn.setText(null);
						}
					}
				}
				break;
			case REQUEST_EDITOR:
				// The editor returns a whole BWLocation under "Holder". Name and notes are both
				// refreshed because one request code serves both edits.
				if(resultCode == RESULT_OK) {
					BWLocation loc = (BWLocation)collected.getSerializableExtra("Holder");
					mHolder = loc;
					Button btn = (Button)mDetailView.findViewById(R.id.name);
					btn.setText(Html.fromHtml(mNameHint + name(mHolder.name)));
					btn = (Button)mDetailView.findViewById(R.id.notes);
					btn.setText(Html.fromHtml(mNotesHint + notes(mHolder.notes)));
				}
				break;
			case REQUEST_TRIP:
				if(resultCode == RESULT_OK) {
					BWLocation loc = (BWLocation)collected.getSerializableExtra("Holder");
					mHolder = loc;
					Button b = (Button)mDetailView.findViewById(R.id.trip);
					b.setText(Html.fromHtml(mTripHint + trip(mHolder.trip)));
				}
				break;
		}
	}
	@Override
	public void onNewIntent(Intent i) {
		mLatest = i;
		// A missing ID extra reads as 0.
		mHolder = LocationStore.instance().getBWLocation(i.getIntExtra("ID", 0), mHolder);
		showDetails();
	}

	@Override
	public void onClick(View v) {
		// A view id not listed leaves category 0. For example, tapping the eat button stores type
		// 1.
		int category = 0;
		switch(v.getId()) {
		  case R.id.car:
			category = 6;
			break;
		  case R.id.eat:
			category = 1;
			break;
		  case R.id.custom:
			category = 7;
			break;
		  case R.id.attr:
			category = 8;
			break;
		  case R.id.meet:
			category = 4;
			break;
		  case R.id.shop:
			category = 5;
			break;
		  case R.id.transport:
			category = 3;
			break;
		  case R.id.walk:
			category = 2;
			break;
		}
		// The type is written to mHolder and to the store so the view and the saved data agree.
		// showDetails then also switches from the picker back to the detail view.
		mHolder.type = category;
		LocationStore.instance().updateLocation(mHolder.id, category);
		showDetails();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Pressing back while the category picker is shown returns to the details instead
				// of leaving the activity.
				if(mCategoryView.isShown()) {
					setContentView(mDetailView);
					result = true;
				} else
					result = super.onKeyDown(keyCode, event);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	void showDetails() {
		Button b = null;

		// The reserve button appears only when the location has a code, since the booking URL is
		// built from that code.
		if(mHolder.code == null)
			mDetailView.findViewById(R.id.reserve).setVisibility(View.GONE);
		else
			mDetailView.findViewById(R.id.reserve).setVisibility(View.VISIBLE);

		b = (Button)mDetailView.findViewById(R.id.type);
		// Type -1 means no type has been chosen. Any other value indexes Type_Names and
		// Type_Icons_Res directly.
		if(mHolder.type != -1) {
			b.setText(BWContext.Type_Names[mHolder.type]);
			b.setCompoundDrawablesWithIntrinsicBounds(BWContext.Type_Icons_Res[mHolder.type], 0, R.drawable.arrowdark, 0);
		} else {
			b.setText("Select a Type");
			b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdark, 0);
		}
		b = (Button)mDetailView.findViewById(R.id.name);
		b.setText(Html.fromHtml(mNameHint + name(mHolder.name)));
		b = (Button)mDetailView.findViewById(R.id.trip);
		b.setText(Html.fromHtml(mTripHint + trip(mHolder.trip)));
		b = (Button)mDetailView.findViewById(R.id.notes);
		b.setText(Html.fromHtml(mNotesHint + notes(mHolder.notes)));
		Bitmap bm;

		// This photo key must match the one onActivityResult saves under: the code for type 0, the
		// id otherwise.
		if(mHolder.type == 0)
			bm = ImageStore.loadImage(mHolder.code);
		else
			bm = ImageStore.loadImage(String.valueOf(mHolder.id));
		b = (Button)mDetailView.findViewById(R.id.add_photo);
		if(bm != null) {
			b.setBackgroundDrawable(new BitmapDrawable(bm));
			b.setText(null);
		} else {
			b.setText("Add \nPhoto");
			b.setBackgroundResource(R.drawable.all_rounded_semi);
		}
		// Setting the detail view here is what returns from the category picker after a choice.
		setContentView(mDetailView);
	}
	/**
	 * These helpers give fixed fallback text for null fields. nonNull yields an empty string for
	 * building addresses and links.
	 */
	public static String nonNull(String val) {
		return val == null ? "" : val;
	}
	public static String name(String val) {
		return val == null ? "Unnamed Location" : val;
	}
	public static String trip(String val) {
		return val == null ? "No Trip Selected" : val;
	}
	public static String notes(String val) {
		return val == null ? "No Notes" : val;
	}

	class DetailListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			  case R.id.type:
				setContentView(mCategoryView);
				break;
			  case R.id.name:
				// Name and notes both open Editor with REQUEST_EDITOR. The Source extra, 11 here
				// and 12 for notes, is the only extra that tells the two launches apart.
				mFromName = true;
				Intent in = new Intent(Location.this, Editor.class);
				// FLAG_ACTIVITY_NO_HISTORY keeps the editor out of the back stack once it is left.
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtra("Holder", mHolder);
				in.putExtra("Source", 11);
				startActivityForResult(in, REQUEST_EDITOR);
				break;
			  case R.id.trip:
				in = new Intent(Location.this, TripList.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtra("Holder", mHolder);
				in.putExtra("Source", 11);
				startActivityForResult(in, REQUEST_TRIP);
				break;
			  case R.id.notes:
				mFromName = false;
				in = new Intent(Location.this, Editor.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtra("Holder", mHolder);
				in.putExtra("Source", 12);
				startActivityForResult(in, REQUEST_EDITOR);
				break;
			  case R.id.add_photo:
				// A plain capture intent with no output URI makes the camera return a small bitmap
				// in the "data" extra, which onActivityResult reads.
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(i, REQUEST_CAMERA);
				break;
			  case R.id.delete:
				showDialog(3);
				break;
			  case R.id.share:
				showDialog(4);
				break;
			  case R.id.reserve:
			    Uri uri = Uri.parse(BWContext.BookingURL+mHolder.code);
			    in = new Intent(Location.this, WebActivity.class);
			    in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				in.setData(uri);
				startActivity(in);
				break;
			  case R.id.google: {
					String[] params = new String[2];
					// Coordinates are stored as millionths of a degree, and Locale.US keeps a dot
					// as the decimal separator. Example: lat 40712800, lon -74006000, street "1
					// Main St" and zip "10001" give "40.712800, -74.006000?z=15&q=1 Main St
					// 10001".
					params[0] = String.format(Locale.US, "%f, %f?z=%d&q=%s", (double)mHolder.lat / (double)1E6, (double)mHolder.lon / (double)1E6, 15, nonNull(mHolder.street) + " " + nonNull(mHolder.zip));
					uri = Uri.parse("geo:"+ params[0]);
					in = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(in);
					break;
			  }
			  case R.id.map:
				in = new Intent(Location.this, BWMapActivity.class);
				// REORDER_TO_FRONT brings a running map activity forward instead of stacking a new
				// one. Action 2 is sent with this location's coordinates, type, id and code.
				in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				in.putExtra("Action", 2);
				in.putExtra("Lat", mHolder.lat);
				in.putExtra("Lon", mHolder.lon);
				in.putExtra("Type", mHolder.type);
				in.putExtra("ID", mHolder.id);
				in.putExtra("Code", mHolder.code);
				startActivity(in);
				break;
			  case R.id.cancel:
				setContentView(mDetailView);
				break;
			  case R.id.facebook:
				mSharePopup.dismiss();
				facebook();
				break;
			  case R.id.email:
				mSharePopup.dismiss();
				email();
				break;
			}
		}

	}
	@Override
	public String getMessage() {
		return "Deleting location. Are you sure?";
	}
	@Override
	public String getOKText() {
		return "Delete";
	}
	@Override
	public String getCancelText() {
		return "Cancel";
	}
	@Override
	public void userConfirmed() {
		// Type 0 entries are not removed; only their saved flag is cleared. Other types are
		// deleted and BWContext.IsLocationDirty is set. Either way the activity then closes.
		if(mHolder.type != 0) {
			LocationStore.instance().deleteLocation(mHolder.id);
			BWContext.IsLocationDirty = true;
		} else
			LocationStore.instance().setSaved(mHolder.id, 0);
		finish();
	}
	@Override
	public void email() {
		Intent sintent = new Intent(android.content.Intent.ACTION_SEND);
        sintent.setType("text/html");
        sintent.putExtra(Intent.EXTRA_SUBJECT, "New Locations From Acme Hotels to Go!");
        String mailBody = "";
        // The body is the header, address and footer assets joined in that order. If a read
        // throws, the body keeps whatever was read before the failure, and the placeholders are
        // still filled.
        try{
        	//Header
        	InputStream mailHeaderFile = getResources().getAssets().open("emailShare_header.html");
        	int size = mailHeaderFile.available();
        	byte[] mailHeaderBuffer = new byte[size];
        	mailHeaderFile.read(mailHeaderBuffer);
        	mailHeaderFile.close();
        	mailBody = new String(mailHeaderBuffer, "UTF-8");

        	//Address
        	mailHeaderFile = getResources().getAssets().open("emailShare_address.html");
        	size = mailHeaderFile.available();
        	mailHeaderBuffer = new byte[size];
        	mailHeaderFile.read(mailHeaderBuffer);
        	mailHeaderFile.close();
        	mailBody = mailBody + new String(mailHeaderBuffer, "UTF-8");

        	//Footer
        	mailHeaderFile = getResources().getAssets().open("emailShare_footer.html");
        	size = mailHeaderFile.available();
        	mailHeaderBuffer = new byte[size];
        	mailHeaderFile.read(mailHeaderBuffer);
        	mailHeaderFile.close();
        	mailBody = mailBody + new String(mailHeaderBuffer, "UTF-8");

        }catch (Exception e){
        	e.printStackTrace();
        }

        //Insert variables; user text is quoted so '$' and '\' stay literal
        mailBody = mailBody.replaceFirst("Breadcrumb_Type_Name", mHolder.type != -1 ? BWContext.Type_Names[mHolder.type] : "");
        mailBody = mailBody.replaceFirst("Breadcrumb_Title", Matcher.quoteReplacement(name(mHolder.name)));
        mailBody = mailBody.replaceFirst("Breadcrumb_Address", Matcher.quoteReplacement(nonNull(mHolder.street)+"<br />"+nonNull(mHolder.city)+" "+nonNull(mHolder.state)));
        mailBody = mailBody.replaceFirst("Breadcrumb_Notes", Matcher.quoteReplacement(nonNull(mHolder.notes)));
        // The doubles are appended in their default text form. For example, lat 40712800 and lon
        // -74006000 give q=40.7128,-74.006.
        mailBody = mailBody.replaceFirst("Breadcrumb_MAP_URL", "http://maps.google.com/?ie=UTF8&q="+ (double)mHolder.lat/1E6 +","+(double)mHolder.lon/1E6+"&z=16&t=m");

        // The HTML is turned into styled text for the send intent, and the chooser lets the user
        // pick any app that accepts text/html.
        sintent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailBody, null, null));
        startActivity(Intent.createChooser(sintent, "Send Email..."));
	}
	@Override
	public void facebook() {
		// With no stored session, authorize asks for publish_stream and reports back to
		// onComplete, which saves a session and then publishes. With a stored session, publishing
		// starts at once.
		Session session = Session.restore(this);
        if(session == null) {
        	mFacebook = new Facebook();
			mFacebook.authorize(this, BWContext.ApiKey, new String[] {"publish_stream"}, this);
        } else {
        	mFacebook = session.getFb();
        	publish();
        }
	}

	class ImageGetter implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			return d;
		}
	}
	@Override
	public void onCancel() {

	}
	@Override
	public void onComplete(Bundle values) {
		// onComplete serves both the login and the publish dialog. A post_id marks a finished post
		// and needs nothing more. Otherwise the login has just finished, so the session is saved
		// for next time and the post dialog opens.
		if(values.containsKey("post_id"))
			;
		else {
			new Session(mFacebook, "", "").save(this);
			publish();
		}
	}
	@Override
	public void onError(DialogError e) {

	}
	@Override
	public void onFacebookError(FacebookError e) {

	}

	void publish() {
		// Builds the stream.publish parameters: an attachment with the location name, a map link,
		// the notes as its description and one image, plus a single download action link. The
		// dialog reports back to onComplete.
		Bundle params = new Bundle();
		JSONObject media = new JSONObject();
		JSONArray mediaArray = new JSONArray();
		JSONObject attachment = new JSONObject();
		JSONArray actionLinks = new JSONArray();
		JSONObject actionLink1 = new JSONObject();
		try{
			media.put("type", "image");
			// Type 0 and untyped (-1) entries get the brand image, and every other type gets the
			// image named after its type.
			if(mHolder.type > 0)
    			media.put("src", "http://www.acmehotels.example/iphone/images/"+BWContext.Type_Names[mHolder.type]+".png");
    		else
    			media.put("src", "http://www.acmehotels.example/iphone/images/AcmeHotels.png");
    		media.put("href", "http://maps.google.com/?ie=UTF8&q="+ (double)mHolder.lat/1E6 +","+(double)mHolder.lon/1E6+"&z=16&t=m");
    		mediaArray.put(media);

			attachment.put("name", name(mHolder.name));
			attachment.put("href", "http://maps.google.com/?ie=UTF8&q="+ (double)mHolder.lat/1E6 +","+(double)mHolder.lon/1E6+"&z=16&t=m");
			attachment.put("description", nonNull(mHolder.notes));
			attachment.put("media", mediaArray);

			actionLink1.put("text", "Download");
			actionLink1.put("href", "http://www.android.com/market/");
			actionLinks.put(actionLink1);

			params.putString("action_links", actionLinks.toString());
			params.putString("message", " is sharing a favorite location.. ");
			params.putString("attachment", attachment.toString());
			mFacebook.dialog(this, "stream.publish", params, this);
		}catch (Exception e){}
	}
}
