// Stand-in for Mobile Vision's CameraSource (com.google.android.gms.vision.CameraSource): the camera
// is a device, so its pictures come from the image file that the system property
// callaria.camera.image names (PNG/JPEG, read again for each frame), about five frames a second,
// each handed to the detector on the camera's worker thread. No property or no such file: no
// frames, as with a camera facing nothing.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    /** Names the image file the camera sees. */
    public static final String IMAGE_PROPERTY = "callaria.camera.image";

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    private final Detector<?> detector;
    private Thread worker;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        Frame frame = takePicture();
                        if (frame != null) {
                            detector.receiveFrame(frame);
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "CameraSource");
            worker.setDaemon(true);
            worker.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private static Frame takePicture() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            return new Frame(image.getRGB(0, 0, width, height, null, 0, width), width, height);
        } catch (IOException e) {
            return null;
        }
    }
}
