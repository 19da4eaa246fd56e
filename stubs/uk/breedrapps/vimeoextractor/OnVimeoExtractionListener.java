// Part of the stand-in for vimeoextractor (uk.breedrapps), which no registry serves.
package uk.breedrapps.vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
