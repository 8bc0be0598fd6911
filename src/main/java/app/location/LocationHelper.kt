/*
 * Gets the user's coarse location and writes it to the user profile, preferring a location saved
 * in the local database and otherwise going through a permission flow and the fused location
 * provider. fetchAndSendLocation reads the newest saved record and uploads it. When that record is
 * missing, unreadable or more than a day old, it calls requestLocationPermission, which may show a
 * rationale dialog before requestPermissionAndLocation asks the system and reads the last known
 * location. State is shared through two atomic flags, the pending-submit flag and the callback
 * that fetchAndSendLocation installs. fetchAndSendLocation has to run first, because the later
 * steps call that callback. Each location read from the provider is cached in the database and
 * uploaded.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import androidx.fragment.app.FragmentActivity
import account.AccountFacade
import account.GeoLocation
import account.LoginManagerBase
import account.toLatLng
import app.permission.ActivityUtils
import analytics.PopupTask
import com.google.android.gms.location.LocationServices
import com.soldavik.android.R
import app.common.AppUtil
import app.database.DatabaseProvider
import app.dbexecutor.DbSchedulers
import app.dialog4.ConfirmDialog
import app.datepicker.addCancelButton
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.location2.LocationRecord
import app.location2.toLocation
import app.location2.toLocationRecord
import app.location.db.LocationDao
import logging.Logger
import org.json.JSONObject
import app.permission.PermissionRequester
import usertask.RewardManager
import app.runonce.RunOnce
import app.rx.getEmptyErrorConsumer
import app.rx.observeOnMainThread
import app.rx.subscribeFlowableIoIgnoringErrors
import ui.toast.ToastUtil
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object LocationHelper {
    const val TAG = "LocationHelper"

    /**
     * Popup entry point into the location flow. The `started` and `pending` flags come from
     * PopupTask, so once deniedHandler.start() has been called, show returns without fetching.
     */
    private class LocationDeniedHandler : PopupTask() {
        override fun show(activity: FragmentActivity) {
            if (started) return
            pending = true
            fetchAndSendLocation(activity)
        }
    }

    /**
     * Set once the system request is made or a saved location has been uploaded, and never cleared
     * in this object. While it or permissionPending is true, getHandlerIfIdle returns null and
     * requestLocationPermission will not ask again.
     */
    private var locationRequested = AtomicBoolean(false)
    /**
     * Set before the rationale dialog or the system request starts. It is cleared only when the
     * rationale is declined or fails.
     */
    private var permissionPending = AtomicBoolean(false)
    private val deniedHandler = LocationDeniedHandler()
    /**
     * Null until fetchAndSendLocation first runs, so every `?.run()` before that does nothing.
     */
    private var locationCallback: Runnable? = null
    /**
     * Copied from isDoTask and read by onLocationSubmitted to decide whether to show the success
     * toast.
     */
    private var pendingSubmit = false
    private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Example: after a fresh saved location is uploaded, locationRequested is true, so from then
     * on this returns null.
     */
    fun getHandlerIfIdle(): PopupTask? =
        if (locationRequested.get() || permissionPending.get()) null
        else deniedHandler

    @SuppressLint("CheckResult")
    private fun requestLocationPermission(activity: FragmentActivity) {
        // A request is already under way, so no dialog is shown. The flow still ends, and the
        // callback fires so a submitted task completes.
        if (locationRequested.get() || permissionPending.get()) {
            deniedHandler.start()
            locationCallback?.run()
        } else {
            // An unavailable activity cannot host a dialog, so this ends the same way as a request
            // already in progress.
            if (ActivityUtils.isActivityUnavailable(activity)) {
                deniedHandler.start()
                locationCallback?.run()
            } else if (!hasPermissions(activity)) {
                permissionPending.set(true)
                createRationaleDialog(activity)
                        .subscribe(
                            { granted -> onRequestResult(activity, granted) },
                            { e -> onPermissionError(e) }
                        )
            } else {
                permissionPending.set(true)
                requestPermissionAndLocation(activity)
            }
        }
    }

    /**
     * Clearing the flag lets a later call ask again.
     */
    private fun onPermissionError(it: Throwable?) {
        permissionPending.set(false)
        deniedHandler.start()
    }

    private fun onRequestResult(
        activity: FragmentActivity,
        granted: Boolean
    ) {
        if (granted) {
            requestPermissionAndLocation(activity)
        } else {
            // Declined: locationRequested stays false, so a later fetch may show the rationale
            // again.
            permissionPending.set(false)
            deniedHandler.start()
        }
    }

    /**
     * True only when every entry in PERMISSIONS is granted. Any exception from the check counts as
     * not granted, which sends the caller to the rationale dialog.
     */
    private fun hasPermissions(activity: FragmentActivity): Boolean {
        val toRequest = PermissionRequester(activity)
        return try {
            PERMISSIONS.firstOrNull { !toRequest.isGranted(it) } == null
        } catch (e: Exception) {
            false
        }
    }

    private fun createRationaleDialog(context: Context): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            showRationaleDialog(context, emitter)
        }
    }

    private fun showRationaleDialog(
        context: Context,
        emitter: SingleEmitter<Boolean>
    ) {
        // Each way out emits one answer: the positive button emits true, the cancel button emits
        // false, and dismissing without a button emits false.
        ConfirmDialog.Builder(context)
                .setCancelable(true)
                .setMessageRes(R.string.lago_location_why_needs)
                .setTitleRes(R.string.lago_location_permission_request)
                .setOnDismissListener { onRationaleDismissed(emitter, it) }
                .addCancelButton { di, _ -> onRationaleNegativeClick(emitter, di) }
                .setPositiveButtonRes(R.string.dialog_button_text_sure) { di, _ ->
                    onRationalePositiveClick(
                        emitter,
                        di
                    )
                }
                .show()
    }

    private fun onRationalePositiveClick(emitter: SingleEmitter<Boolean>, di: DialogInterface) {
        emitter.onSuccess(true)
        di.dismiss()
    }

    private fun onRationaleNegativeClick(emitter: SingleEmitter<Boolean>, di: DialogInterface) {
        emitter.onSuccess(false)
        di.dismiss()
    }

    private fun onRationaleDismissed(emitter: SingleEmitter<Boolean>, d: DialogInterface) {
        // After onSuccess from a button the emitter reports disposed, so the dismiss that follows
        // does not emit a second time.
        if (!emitter.isDisposed) {
            emitter.onSuccess(false)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissionAndLocation(activity: FragmentActivity) {
        // Set before the asynchronous request, so calls made meanwhile take the already-requested
        // branch of requestLocationPermission.
        locationRequested.set(true)
        // With showRationale false, a denial can only lead to the settings dialog, and only when
        // the system will no longer show its own rationale.
        requestLocationPermissions(activity, false).subscribe(
            { granted -> onPermissionGranted(activity, granted) },
            ::onLocationError
        )
    }

    private fun onLocationError(it: Throwable?) {
        deniedHandler.start()
    }

    private fun onPermissionGranted(activity: FragmentActivity, granted: Boolean) {
        Logger.log(TAG, "requestPermissionAndLocation: granted=$granted")
        // The location read is asynchronous, so deniedHandler.start() below runs before the
        // location arrives, whether or not permission was granted.
        if (granted) {
            locationCallback?.run()
            getLastLocation(activity)
                .subscribe(
                    { location -> onLocationReceived(location) },
                    getEmptyErrorConsumer()
                )
        }
        deniedHandler.start()
    }

    private fun onLocationReceived(location: Location) {
        Logger.log(TAG, "current location: (${location.longitude}, ${location.latitude})")
        // The location is only uploaded here. Caching in the database already happened in
        // emitLocation.
        locationCallback?.run()
        uploadLocation(location.toLatLng())
    }

    fun uploadLocation(location: GeoLocation) {
        // The map comes after observeOnMainThread, so saveLocationProfile runs there and not on
        // the io scheduler.
        val flow: Observable<GeoLocation> = Observable.just(location).subscribeOn(Schedulers.io())
        flow.observeOnMainThread()
                .map { saveLocationProfile(location, it) }
                .subscribeFlowableIoIgnoringErrors()
    }

    private fun saveLocationProfile(
        location: GeoLocation,
        it: GeoLocation
    ) {
        Logger.log(TAG, "uploadLocation: $location")
        // The location is saved to the user repository before the user info sync is started, in
        // that order.
        getLocationService().getUserRepository().saveLocation(location)
        getLocationService().getAuthController().syncUserInfo()
    }

    /**
     * Emits true when every permission is granted. Otherwise it may show a dialog and emits false.
     * An IllegalStateException from the requester becomes false instead of an error.
     */
    fun requestLocationPermissions(
        activity: FragmentActivity,
        showRationale: Boolean = true,
        rationaleText: String? = null
    ): Observable<Boolean> {
        val request = PermissionRequester(activity)
        return try {
            val result = request.request(*PERMISSIONS).flatMap {
                requestPermissionFlow(request, activity, showRationale, rationaleText, it)
            }
            result.observeOnMainThread()
        } catch (e: IllegalStateException) {
            Observable.just(false).observeOnMainThread()
        }
    }

    private fun requestPermissionFlow(
        toRequest: PermissionRequester,
        activity: FragmentActivity,
        showRationale: Boolean,
        rationaleText: String?,
        it: Boolean
    ): Observable<Boolean> {
        return if (it) {
            Observable.just(true).observeOnMainThread()
        } else {
            io.reactivex.Observable.just(toRequest // the requester answers a Boolean: wrapped to go on as a stream
                    .shouldShowRequestPermissionRationale(activity, *PERMISSIONS))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .map {
                        handleShouldShowResult(
                            showRationale, activity, rationaleText, it
                        )
                    }
                    .observeOnMainThread()
        }
    }

    /**
     * Always returns false. `it` is the shouldShowRequestPermissionRationale answer.
     * showRationale=true with it=true shows the explanation dialog. it=false shows the settings
     * dialog. showRationale=false with it=true shows nothing.
     */
    private fun handleShouldShowResult(
        showRationale: Boolean,
        activity: FragmentActivity,
        rationaleText: String?,
        it: Boolean
    ): Boolean {
        if (showRationale && it) {
            showPermissionDeniedDialog(activity, rationaleText)
        } else if (!it) {
            showSettingsDialog(activity)
        }
        return false
    }

    private fun onDialogDismiss(di: DialogInterface, which: Int) {
        di.dismiss()
    }

    fun showPermissionDeniedDialog(
        context: Context,
        rationaleText: String? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        ConfirmDialog.Builder(context)
                .setCancelable(true)
                .setMessageRes(R.string.lago_location_why_needs)
                .setTitleRes(R.string.lago_location_permission_request)
                .setOnDismissListener(onDismissListener)
                .setPositiveButtonRes(R.string.dialog_button_text_sure, ::onDialogDismiss)
                .also {
                    // The default message resource is replaced only by a non-empty rationaleText.
                    if (!rationaleText.isNullOrEmpty()) it.setMessage(rationaleText)
                }
                .show()
    }

    fun showSettingsDialog(
        context: Context,
        rationaleText: String? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        ConfirmDialog.Builder(context)
                .setCancelable(true)
                .setMessageRes(R.string.lago_location_why_needs)
                .setTitleRes(R.string.lago_location_permission_request)
                .setOnDismissListener(onDismissListener)
                .setPositiveButtonRes(R.string.ludo_game_network_dialog_settings) { di, which ->
                    onSettingsClick(context, di, which)
                }
                .also { if (!rationaleText.isNullOrEmpty()) it.setMessage(rationaleText) }
                .show()
    }

    private fun onSettingsClick(context: Context, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppUtil.openAppDetails(context)
    }

    /**
     * Emits one Location or an error. The error is a TimeoutException if the provider gives no
     * answer within 30 seconds.
     */
    fun getLastLocation(context: Context): Observable<Location> {
        Logger.log(TAG, "getLastLocation")
        return Single.create<Location> { emitter ->
            fetchLastLocation(
                context,
                emitter
            )
        }
                .subscribeOn(AndroidSchedulers.mainThread())
                .timeout(30L, TimeUnit.SECONDS)
                .toObservable()
    }

    private fun fetchLastLocation(
        context: Context,
        emitter: SingleEmitter<Location>
    ) {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // A SecurityException thrown while reading lastLocation is passed on as the stream's
        // error.
        try {
            fusedLocationClient.lastLocation
                    .addOnCanceledListener { onCanceled(emitter) }
                    .addOnFailureListener { forwardError(emitter, it) }
                    .addOnSuccessListener { emitLocation(emitter, context, it) }
        } catch (e: SecurityException) {
            emitter.onError(e)
        }
    }

    private fun onCanceled(emitter: SingleEmitter<Location>) {
        emitter.tryOnError(CancellationException("Location"))
    }

    private fun forwardError(emitter: SingleEmitter<Location>, it: Exception) {
        emitter.tryOnError(it)
    }

    private fun emitLocation(
        emitter: SingleEmitter<Location>,
        context: Context,
        location: Location?
    ) {
        // A null last location gives an error. tryOnError on a disposed emitter delivers nothing.
        // Only a location that was actually emitted is cached.
        if (emitter.isDisposed || location == null) {
            emitter.tryOnError(NullPointerException("Location"))
        } else {
            emitter.onSuccess(location)
            cacheLocation(context, location)
        }
    }

    @SuppressLint("CheckResult")
    fun fetchAndSendLocation(activity: FragmentActivity, isDoTask: Boolean = false) {
        // Set before the callback is built, because onLocationSubmitted reads it when the callback
        // fires.
        pendingSubmit = isDoTask
        // Runs at most once, after a location was obtained or the flow gave up
        locationCallback = RunOnce { onLocationSubmitted(activity) }
        getLastSavedLocation(activity)
                .observeOnMainThread()
                .subscribe(
                    { record -> onLocationFetched(activity, record) },
                    { onFetchError(activity, it) })
    }

    /**
     * A failed database read leads to the permission flow, the same as having no record.
     */
    private fun onFetchError(activity: FragmentActivity, it: Throwable?) {
        requestLocationPermission(activity)
    }

    private fun onLocationFetched(
        activity: FragmentActivity,
        record: LocationRecord?
    ) {
        // Example: a record 30 hours old is uploaded and then refreshed through the permission
        // flow. A record 2 hours old is uploaded and the flow ends with start().
        if (record != null) {
            locationCallback?.run()
            Logger.log(TAG, "current location: (${record.longitude}, ${record.latitude})")
            uploadLocation(record.toLocation().toLatLng())
            // A saved location older than a day is refreshed
            if (System.currentTimeMillis() - record.createTs > TimeUnit.DAYS.toMillis(1)) {
                requestLocationPermission(activity)
            } else {
                deniedHandler.start()
            }
            // Set after requestLocationPermission, so the refresh call above still sees the flag
            // false and may ask for permission.
            locationRequested.set(true)
        } else {
            requestLocationPermission(activity)
        }
    }

    /**
     * Runs the DAO query on the database write scheduler.
     */
    fun getLastSavedLocation(context: Context): Observable<LocationRecord> {
        return Observable.just(1)
                .subscribeOn(DbSchedulers.writeScheduler())
                .observeOn(DbSchedulers.writeScheduler())
                .map { integer -> findFirstLocation(context, integer) }
    }

    private fun findFirstLocation(context: Context, integer: Int): LocationRecord? {
        // Takes the first element of the DAO list. The result is null when there is no database or
        // no row.
        return getLocationDao(context)?.getLastLocation(2)?.firstOrNull()
    }

    private fun cacheLocation(context: Context, location: Location) {
        // Converts the location and inserts it on the write scheduler without waiting for the
        // result.
        Observable.just(location.toLocationRecord())
                .subscribeOn(DbSchedulers.writeScheduler())
                .observeOn(DbSchedulers.writeScheduler())
                .map { saveLocationRecord(context, it) }
                .subscribeFlowableIoIgnoringErrors()
    }

    private fun saveLocationRecord(
        context: Context,
        it: LocationRecord
    ): Boolean {
        getLocationDao(context)?.insertLocation(it)
        return true
    }

    private fun onLocationSubmitted(activity: FragmentActivity) {
        // The toast appears only for calls made with isDoTask=true. The reward report happens
        // every time the callback fires.
        if (pendingSubmit) {
            pendingSubmit = false
            ToastUtil.showToastResource(activity, R.string.lago_user_task_location_submit_success)
        }
        RewardManager.reportSetProfileLocation()
    }

    @SuppressLint("CheckResult")
    fun getLocationJson(
        activity: FragmentActivity,
        showRationale: Boolean = true,
        rationaleText: String? = null
    ): Observable<JSONObject> {
        // A new LocationRequester is created for each call.
        return LocationRequester().loadLocationJson(activity, showRationale, rationaleText)
    }

    private fun getLocationService(): LoginManagerBase = AccountFacade.getSessionHub2()

    private fun getLocationDao(context: Context): LocationDao? {
        // Null when DatabaseProvider returns no database, so callers skip the query or the insert.
        return DatabaseProvider.getDatabase(context)?.getDao()
    }
}
