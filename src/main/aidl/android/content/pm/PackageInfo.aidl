// Declares the framework's parcelable PackageInfo for IVirtualAIDL.getPackageInfo.
package android.content.pm;

parcelable PackageInfo;
