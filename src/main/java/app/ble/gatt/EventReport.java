/*
 * Wraps a device request as an EventRecord and converts it to and from JSON and an Android Parcel
 * through one shared codec. toJson starts from SERIALIZER's output and nests the request as an
 * extra object only when it is an EventDetail. fromJson rebuilds the detail, the error and the
 * tracking records from separate fields and passes them to the constructor. CREATOR and
 * writeToParcel both delegate to codec.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class EventReport extends EventRecord {
	
	static final JsonParcelSerializer<EventReport> codec = new JsonParcelSerializer<EventReport>() {
		
		@Override
		JSONObject toJson(EventReport instance) {
			// The base record's JSON comes first, and this override only adds to that object.
			final JSONObject result = SERIALIZER.toJson(instance);

			// Only an event detail request carries extra data to store.
			final DeviceRequest req = instance.request;
			if (req instanceof EventDetail) {
				final EventDetail detail = (EventDetail) req;
				final JSONObject value = EventDetail.serializer.toJson(detail);
				JsonUtils.putValue(result, StringDecoder.decode("q636h4"), value);
			}

			return result;
		}

		@Override
		EventReport fromJson(JSONObject json) {
			final JSONObject detailField = JsonUtils.optTyped(JSONObject.class, json, StringDecoder.decode("q636h3"));
			final EventDetail detail = EventDetail.serializer.fromJson(detailField);

			final ApiResult error = parseError(json);
			final OperationRecord tracking = parseOperationTracking(json);
			final ArrayList<OperationRecord> extras = parseExtraTrackings(json);
			
			// The rebuilt detail becomes the request, so the constructor reads its device from it.
			return new EventReport(detail, error, tracking, extras);
		}
		
	};

	
	public static final Parcelable.Creator<EventReport> CREATOR = new Parcelable.Creator<EventReport>() {

		@Override
		public EventReport createFromParcel(Parcel parcel) {
			return codec.fromParcel(parcel);
		}

		@Override
		public EventReport[] newArray(int length) {
			return new EventReport[length];
		}

	};
	

	EventReport(DeviceRequest req, ApiResult error, OperationRecord tracking, ArrayList<OperationRecord> extras) {
		// The device handed to the base comes from req.device, so a null request throws here
		// before the base constructor runs.
		super(req, req.device, error, tracking, extras);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		codec.writeToParcel(this, parcel, flags);
	}

}
