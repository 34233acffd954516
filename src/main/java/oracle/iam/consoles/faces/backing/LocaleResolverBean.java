package oracle.iam.consoles.faces.backing;

import java.io.Serializable;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.iam.platform.utils.locale.LocaleResolver;

/**
 * A class that uses the locale resolver to determine the locale
 * of the current request.
 *
 */
public class LocaleResolverBean implements Serializable {
    private Locale locale;
    
    public Locale getLocale() {
           // Must be called during a Faces request, because outside one getCurrentInstance returns
           // null.
           FacesContext facesContext = FacesContext.getCurrentInstance();
           HttpServletRequest request =
            (HttpServletRequest)facesContext.getExternalContext().getRequest();
           // Resolved again from the current request on every call. The field only keeps the
           // latest result.
           locale = LocaleResolver.getInstance().resolveLocale(request);
           return locale; 
        }    
 
}
