// Part of the stand-in for GPUVideo (com.daasuu.gpuv), which no registry serves: a camera filter that
// the stand-in recorder keeps; rendering it is a renderer's work and is not rebuilt.
package com.daasuu.gpuv.egl.filter;

import java.util.Arrays;
import java.util.List;

public class GlFilterGroup extends GlFilter {
    final List<GlFilter> filters;

    public GlFilterGroup(GlFilter... filters) {
        this.filters = Arrays.asList(filters);
    }
}
