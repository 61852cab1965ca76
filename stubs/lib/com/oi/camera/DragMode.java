// Stand-in for the cropper library's drag mode (com.oi.camera.DragMode), written from its callers.
package com.oi.camera;

public enum DragMode {
    None, Move, Grow
}
