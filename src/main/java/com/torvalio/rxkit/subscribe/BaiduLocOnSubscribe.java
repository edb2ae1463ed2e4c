/*
 * Obtains one location fix from the LocationClient SDK, converts it to an Android Location
 * carrying only latitude and longitude, and completes. call schedules the client's creation and
 * start on the main thread; the listener emits a fix only if its location type is accepted and its
 * coordinates pass WindUtils.isValidCoordinate. The first callback always completes the stream and
 * tears the client down, so at most one location is delivered. observeLocation logs any error and
 * replaces it with a null item.
 */
package com.torvalio.rxkit.subscribe;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.functions.Action0;

public class BaiduLocOnSubscribe implements Observable.OnSubscribe<Location> {
    private Context context;

    public BaiduLocOnSubscribe(Context context) {
        // A null context leaves the field null, so call completes at once without starting a
        // client.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static Observable<Location> observeLocation(Context context) {
        // An error inside the stream is logged and becomes one null item, so subscribers never
        // receive onError from here.
        return Observable.create(new BaiduLocOnSubscribe(context))
            .onErrorReturn(throwable -> {
                if (throwable != null) {
                    Logger.log("BaiduLocOnSubscribe", throwable.toString());
                } else {
                    Logger.log("BaiduLocOnSubscribe", "throwable is null");
                }
                return (Location)null;
            });
    }

    @Override public void call(final Subscriber<? super Location> subscriber) {

        // The client is built, started and given its listener inside a task on the main thread;
        // the outer call returns at once, and items arrive later from the listener.
        if (!subscriber.isUnsubscribed() && context != null) {
            rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override public void call() {
                    final LocationClient locationClient = new LocationClient(context);
                    locationClient.setLocOption(createLocationOption());
                    final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
                        @Override
                        public void onLocDiagnosticMessage(int locType, int diagnosticType,
                            String diagnosticMessage) {
                            Logger.log("BaiduLocOnSubscribe",
                                "onLocDiagnosticMessage locType" + locType
                                    + " diagnosticType:"
                                    + diagnosticType
                                    + "diagnosticMessage:"
                                    + diagnosticMessage);
                        }

                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {

                            Location location = null;
                            // Only fixes whose type is none of the three rejected codes, one
                            // written as a bare number, are converted; anything else is logged
                            // when the BDLocation is not null and produces no item.
                            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != 167 && bdLocation.getLocType() !=BDLocation.TypeNetWorkException) {
                                // The provider name is left empty; only latitude and longitude are
                                // copied, so accuracy, time and altitude stay unset.
                                location = new Location("");
                                location.setLatitude(bdLocation.getLatitude());
                                location.setLongitude(bdLocation.getLongitude());

                                try {
                                    // Coordinates that fail the check are dropped silently, and an
                                    // exception from the check or from onNext is swallowed so
                                    // completion and teardown below still happen.
                                    if (WindUtils.isValidCoordinate(location.getLatitude(), location.getLongitude()))
                                        subscriber.onNext(location);
                                } catch (Exception e) {

                                }

                            } else {
                                if (bdLocation != null) {
                                    Logger.log("BaiduLocOnSubscribe",
                                            "onReceiveLocation is nulll:" + bdLocation.getLocTypeDescription());
                                }
                            }

                            // Completion follows every callback, accepted or not, and is followed
                            // by unregistering and stopping the client so no further fixes arrive.
                            subscriber.onCompleted();

                            locationClient.unRegisterLocationListener(this);
                            locationClient.stop();
                        }
                    };
                    locationClient.registerLocationListener(listener);
                    locationClient.start();
                    // Also covers unsubscribing before the first callback: the listener is
                    // removed, the client stopped, and the context nulled, so a later subscription
                    // to this instance completes immediately.
                    subscriber.add(new MainThreadSubscription() {
                        @Override protected void onUnsubscribe() {
                            locationClient.unRegisterLocationListener(listener);
                            locationClient.stop();
                            context = null;
                        }
                    });
                }
            });
        } else {
            subscriber.onCompleted();
        }
    }

    public LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // Battery-saving mode with address, description, direction and altitude turned off; the
        // POI list is still requested.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);//可选，是否需要位置描述信息
        option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
        option.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        // Keeps the SDK's service alive independently of the process being killed, as set by
        // setIgnoreKillProcess(true).
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);//可选，是否需要POI结果，

        option.SetIgnoreCacheException(false);
        option.setIsNeedAltitude(false);//可选，设置定位时是否需要海拔信息
        return option;
    }
}
