// Stand-in for the Baidu location SDK's LocationClient (a device service): answers start() once,
// later on the main looper, from Android's own LocationManager (the GPS provider's last known
// location), with the address and city of the nearest place in the search stand-in's place data.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.search.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            BDLocation result = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(result);
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off this stub fails at once, unlike the Baidu SDK, which can still locate by
        // network.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result.setLocType(BDLocation.TypeOffLineLocationFail);
            return result;
        }
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setFix(last.getLatitude(), last.getLongitude(), last.getAccuracy());
        if (option.needAddress) {
            PlaceData.Place place = PlaceData.nearest(new LatLng(last.getLatitude(), last.getLongitude()));
            result.setAddress(place.address.isEmpty() ? place.name : place.address, place.city);
        }
        return result;
    }
}
