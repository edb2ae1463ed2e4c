package app.geocode;

import android.location.Address;
import android.text.TextUtils;

import rx.functions.Func1;

import java.util.List;

/**
 * Accepts a list of {@link Address addresses} to extract the name from, using the following precedence:
 * <ol>
 * <li>SubLocality
 * <li>Locality
 * <li>Feature name
 * </ol>
 */
public class AddressNameExtractor implements Func1<List<Address>, String> {

  @Override
  public String call(List<Address> addresses) {
    // A null or empty list yields null, as does a first address whose three fields are all empty.
    if (addresses != null && !addresses.isEmpty()) {
      // Only the first address is consulted, even if it has no usable name.
      final Address address = addresses.get(0);
      String name = null;

      final String featureName = address.getFeatureName();
      final String locality = address.getLocality();
      final String subLocality = address.getSubLocality();

      // TextUtils.isEmpty treats null and "" alike, so blank fields fall through.
      if (!TextUtils.isEmpty(subLocality)) {
        name = subLocality;
      } else if (!TextUtils.isEmpty(locality)) {
        name = locality;
      } else if (!TextUtils.isEmpty(featureName)) {
        name = featureName;
      }

      return name;
    }

    return null;
  }

}
