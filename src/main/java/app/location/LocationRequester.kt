/*
 * Builds a JSON object describing the user's location, posts it through
 * UserRequests.getUserLocation and returns the reply nested under "location". A saved database
 * record is tried first. An empty JSONObject from that step means no usable record and switches to
 * the permission request and a fresh last-known location. Along each path, errors and empty
 * streams are turned into an empty object or false instead of failing.
 */
package app.location

import android.content.Context
import android.location.Location
import androidx.fragment.app.FragmentActivity
import account.toLatLng
import app.model.UserRequests
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.json2.copyJsonInto
import app.json2.jsonObjectNotEmpty
import app.location2.LocationRecord
import app.location2.toGeoPoint
import org.json.JSONObject
import app.rx.observeFlowableOnMainThread

internal class LocationRequester {

    fun loadLocationJson(
        activity: FragmentActivity,
        showRationale: Boolean = true,
        rationaleText: String? = null
    ): Observable<JSONObject> {
        // A non-empty cached object is posted directly; an empty one starts the request path.
        return getLastLocationImpl(activity)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeFlowableOnMainThread()
                .flatMap { cachedJson ->
                    handleCachedOrRequest(this, activity, showRationale, rationaleText, cachedJson)
                }
    }

    private fun getLastLocationImpl(context: Context): Observable<JSONObject> {
        // A missing record and a read error both become {}, so handleCachedOrRequest only has to
        // check for emptiness.
        return LocationHelper.getLastSavedLocation(context)
                .flatMap { cachedLocationToJson(it) }
                .switchIfEmpty(Observable.just(JSONObject()))
                .onErrorResumeNext(Observable.just(JSONObject()))
                .observeFlowableOnMainThread()
    }

    private fun requestLocationJson(
        activity: FragmentActivity,
        showRationale: Boolean = true,
        rationaleText: String? = null
    ): Observable<JSONObject> {
        // A denial or error from the permission step becomes false. A location read is still
        // attempted, and when that read fails, {} is what gets posted.
        return LocationHelper.requestLocationPermissions(activity, showRationale, rationaleText)
                .switchIfEmpty(Observable.just(false))
                .onErrorResumeNext(Observable.just(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeFlowableOnMainThread()
                .flatMap { granted ->
                    fetchLocationJson(activity, granted)
                }
                .flatMap { locationJson ->
                    uploadLocationData(this, locationJson)
                }
    }

    private fun fetchLocationJson(
        activity: FragmentActivity,
        granted: Boolean
    ): Observable<JSONObject> {
        return LocationHelper.getLastLocation(activity)
                .map { locationToJson(it) }
                .switchIfEmpty(Observable.just(JSONObject()))
                .onErrorResumeNext(Observable.just(JSONObject()))
    }

    private fun postLocationImpl(locationJson: JSONObject): Observable<JSONObject> {
        // The reply is passed to wrapLocationData together with the JSON that was sent.
        return UserRequests.getUserLocation(locationJson)
                .flatMap { remoteJson -> wrapLocationData(remoteJson, locationJson) }
    }

    private companion object {
        private fun cachedLocationToJson(it: LocationRecord): Observable<JSONObject> {
            return Observable.just(it.toGeoPoint().toJsonObject())
        }

        private fun handleCachedOrRequest(
            requester: LocationRequester,
            activity: FragmentActivity,
            showRationale: Boolean,
            rationaleText: String?,
            cachedJson: JSONObject
        ): Observable<JSONObject> {
            return if (cachedJson.jsonObjectNotEmpty()) {
                requester.postLocationImpl(cachedJson)
            } else {
                requester.requestLocationJson(activity, showRationale, rationaleText)
            }
        }

        private fun locationToJson(location: Location): JSONObject {
            return location.toLatLng().toJsonObject()
        }

        private fun wrapLocationData(
            remoteJson: JSONObject,
            locationJson: JSONObject?
        ): Observable<JSONObject> {
            if (locationJson != null) {
                // copyJsonInto combines the reply with the sent fields before they are wrapped.
                remoteJson.copyJsonInto(locationJson)
            }
            // The result has the shape {"location": remoteJson}.
            return Observable.just(JSONObject().apply { put("location", remoteJson) })
        }

        private fun uploadLocationData(
            instance: LocationRequester,
            it: JSONObject
        ): Observable<JSONObject> = instance.postLocationImpl(it)
    }
}
