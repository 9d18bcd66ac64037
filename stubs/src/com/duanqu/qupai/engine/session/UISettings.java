// Stand-in for the Qupai video recorder SDK (com.duanqu.qupai, not served): recorder UI options.
package com.duanqu.qupai.engine.session;

public interface UISettings {

    boolean hasEditor();

    boolean hasImporter();

    boolean hasGuide();

    boolean hasSkinBeautifer();

    boolean hasFlashLight();
}
