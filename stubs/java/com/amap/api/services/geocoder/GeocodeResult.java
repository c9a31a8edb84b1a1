// Stand-in for the AMap search SDK (com.amap.api.services), a map server: a geocoding answer (the app ignores it).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
