// Stand-in for Mobile Vision's BarcodeDetector (com.google.android.gms.vision.barcode.BarcodeDetector):
// decodes the QR codes in each frame for real, with ZXing. Only QR codes are read, the one format
// the app asks for.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

public class BarcodeDetector extends Detector<Barcode> {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), frame.getPixels())));
        try {
            Result[] results = new QRCodeMultiReader().decodeMultiple(bitmap);
            for (int i = 0; i < results.length; i++) {
                barcodes.put(i, new Barcode(results[i].getText(), results[i].getText()));
            }
        } catch (NotFoundException e) {
            // no QR code in this frame
        }
        return barcodes;
    }
}
