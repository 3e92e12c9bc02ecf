package tonicartos.widget.stickygridheaders;

/**
 * Stand-in for the StickyGridHeaders library under the package the code imports: the served
 * library (com.tonicartos:stickygridheaders) has the same adapter under com.tonicartos, and
 * this one is that adapter, so its grid view takes it.
 */
public interface StickyGridHeadersSimpleAdapter
        extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
}
