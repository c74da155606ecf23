package com.prinonex.xkria.views.template;

import com.prinonex.xkria.views.AbstractTemplateManager;
import java.io.IOException;
import java.io.InputStream;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import org.openide.util.Exceptions;

/**
 * The template manager of the application. Besides the project's workflow templates it holds the
 * built-in view templates ("Default Template", "Model Wellbore Template"), read once from the
 * template file shipped with this package.
 */
public class TemplateManager extends AbstractTemplateManager {

    private static final String BUILT_IN_TEMPLATES = "templates.xml";

    private static TemplateManager instance;

    private TemplateEncapsulator2 templateEncapsulator2;

    private TemplateManager() {
    }

    /**
     * Synchronized so concurrent first callers share one manager.
     */
    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    /** The built-in view templates; empty when the template file cannot be read. */
    public synchronized TemplateEncapsulator2 getTemplateEncapsulator2() {
        if (templateEncapsulator2 == null) {
            // The empty set is stored before reading, so a missing or unreadable file leaves an
            // empty set cached and the file is not read again.
            templateEncapsulator2 = new TemplateEncapsulator2();
            // The resource name is relative to this class's package.
            try (InputStream in = TemplateManager.class.getResourceAsStream(BUILT_IN_TEMPLATES)) {
                if (in != null) {
                    // The JAXB context is built only on this first read, since the result is
                    // cached.
                    templateEncapsulator2 = (TemplateEncapsulator2) JAXBContext.newInstance(TemplateEncapsulator2.class).createUnmarshaller().unmarshal(in);
                }
            } catch (JAXBException | IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return templateEncapsulator2;
    }
}
