// Stand-in for Mobile Vision's Detector (com.google.android.gms.vision.Detector): finds items in
// each camera frame and hands them to its processor, on the camera's worker thread.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }
}
