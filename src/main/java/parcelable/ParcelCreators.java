/*
 * One Parcelable creator serves three types, chosen by kind: 0 restores ParcelableState, 1 a
 * ParcelReaderState, and any other value a ParcelReaderValue. The one-argument createFromParcel
 * behaves like the two-argument one with a null class loader.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import savedstate.ParcelReaderState;

import viewstate.ParcelReaderValue;

@SuppressWarnings("rawtypes")
public final class ParcelCreators  implements Parcelable.ClassLoaderCreator {
  public final int kind;

  public ParcelCreators(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object[] newArray(int size) {
    switch (kind) {
        case 0: return new ParcelableState[size];
    case 1: return new ParcelReaderState[size];
        default: return new ParcelReaderValue[size];
    }
  }

  @Override
  @SuppressWarnings({"ConstantConditions", "deprecation"})
  public final Object createFromParcel(Parcel in, ClassLoader loader) {
    switch (kind) {
      case 0: {
        // A kind-0 parcel must hold only a null super state, which is what a state built on
        // EMPTY_STATE writes; anything else is rejected, and every valid parcel restores the
        // shared EMPTY_STATE instance.
        Parcelable superState = in.readParcelable(loader);
        if (superState != null) {
          throw new IllegalStateException("superState must be null");
        }
        return ParcelableState.EMPTY_STATE;
      }
      case 1: return new ParcelReaderState(in, loader);
       default: return new ParcelReaderValue(in, loader);
    }
  }

  @Override
  @SuppressWarnings({"ConstantConditions", "deprecation"})
  public final Object createFromParcel(Parcel in) {
    switch (kind) {
      case 0: {
        Parcelable superState = in.readParcelable(null);
        if (superState != null) {
          throw new IllegalStateException("superState must be null");
        }
        return ParcelableState.EMPTY_STATE;
      }
      case 1: return new ParcelReaderState(in, null);
      default: return new ParcelReaderValue(in, null);
    }
  }
}
