package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in client: places whose name or address holds the query, case-insensitively, from a
 * small list of cities (those of the places stand-in's data) and the country.
 */
public final class StandInPlacesClient implements PlacesClient {

    /** Place id, name, and where it lies. */
    private static final String[][] PLACES = {
            {"standin-chicago", "Chicago", "IL, USA"},
            {"standin-new-york", "New York", "NY, USA"},
            {"standin-san-diego", "San Diego", "CA, USA"},
            {"standin-usa", "USA", ""},
    };

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] place : PLACES) {
            String full = place[2].isEmpty() ? place[1] : place[1] + ", " + place[2];
            if (!query.isEmpty() && full.toLowerCase(Locale.ROOT).contains(query)) {
                predictions.add(new AutocompletePrediction(place[0], place[1], place[2]));
            }
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
    }
}
