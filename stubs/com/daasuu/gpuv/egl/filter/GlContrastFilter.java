// Part of the stand-in for GPUVideo (com.daasuu.gpuv), which no registry serves: a camera filter that
// the stand-in recorder keeps; rendering it is a renderer's work and is not rebuilt.
package com.daasuu.gpuv.egl.filter;

public class GlContrastFilter extends GlFilter {
    float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
