/*
 * Describes an ad request (category, widget size, notification type, widget id and several
 * identifying strings) and passes it between components as a Parcelable. writeToParcel and
 * readFromParcel must handle the fields in exactly the same order, because a Parcel has no field
 * names.
 */
package vn.alvirix.util.ads.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import vn.alvirix.util.ads.AlvirixAdView;

public class AdsRequest implements Parcelable {

    public AlvirixAdView.Category category;
    public AlvirixAdView.WidgetSize widgetSize;
    public AdsPushingInfo.Type notiType;
    public String widgetId;
    public String paymentContentLevel1;
    public String paymentContentLevel2;
    public String itemProductId;
    public String channelId;
    public String partnerName;

    public static final Parcelable.Creator<AdsRequest> CREATOR = new Parcelable.Creator<AdsRequest>() {
        public AdsRequest createFromParcel(Parcel in) {
            return new AdsRequest(in);
        }

        public AdsRequest[] newArray(int size) {
            return new AdsRequest[size];
        }
    };

    public AdsRequest() {

    }

    public AdsRequest(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Enums are written as ordinals, so category, widgetSize and notiType must all be non-null
        // here. Reordering constants in those enums changes how parcels written earlier decode.
        dest.writeInt(category.ordinal());
        dest.writeInt(widgetSize.ordinal());
        dest.writeInt(notiType.ordinal());
        // writeString accepts null, so any of the string fields may be left unset.
        dest.writeString(widgetId);
        dest.writeString(paymentContentLevel1);
        dest.writeString(paymentContentLevel2);
        dest.writeString(itemProductId);
        dest.writeString(channelId);
        dest.writeString(partnerName);
    }

    private void readFromParcel(Parcel in) {
        // values()[ordinal] rebuilds each enum, and an ordinal outside the current enum throws
        // ArrayIndexOutOfBoundsException.
        category = AlvirixAdView.Category.values()[in.readInt()];
        widgetSize = AlvirixAdView.WidgetSize.values()[in.readInt()];
        notiType = AdsPushingInfo.Type.values()[in.readInt()];
        widgetId = in.readString();
        paymentContentLevel1 = in.readString();
        paymentContentLevel2 = in.readString();
        itemProductId = in.readString();
        channelId = in.readString();
        partnerName = in.readString();
    }
}
