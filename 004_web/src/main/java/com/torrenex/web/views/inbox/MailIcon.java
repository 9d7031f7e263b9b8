/*
 * Builds numbered mail icons from an SVG template that a static initializer loads once. Each icon
 * substitutes the count into the template text and uses a smaller font for two-digit numbers.
 * Icons are created on demand and cached by count in a Guava LoadingCache with no eviction, so
 * each count from 0 to 99 yields at most one shared instance.
 */
package com.torrenex.web.views.inbox;

import com.ejt.framework.util.IOUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.torrenex.web.common.widgets.SvgIcon;
import com.vaadin.server.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jetbrains.annotations.NotNull;

public class MailIcon extends SvgIcon
{
    private static final String BASE_SVG;
    private static LoadingCache<Integer, MailIcon> iconCache;

    static
    {
        try
        {
            InputStream stream = MailIcon.class.getResourceAsStream("mail.svg");
            // If the template cannot be read, class initialization aborts with a RuntimeException
            // and the class cannot be used.
            BASE_SVG = IOUtil.readFully(new InputStreamReader(stream));
            stream.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        
        iconCache = CacheBuilder.newBuilder().build(new CacheLoader<Integer, MailIcon>()
        {
            @Override
            public MailIcon load(@NotNull Integer key) throws Exception
            {
                return new MailIcon(key);
            }
        });
    }

    public static Resource getIcon(int count)
    {
        // Counts above 99 share the 99 icon, so a count of 150 maps to 99. getUnchecked is used
        // because the loader only calls the constructor.
        return (Resource)iconCache.getUnchecked(Math.min(99, count));
    }

    private static String buildSvg(int count)
    {
        String svg = BASE_SVG;
        // smaller font so that two digits fit
        if (count >= 10)
        {
            // For example, a count of 12 uses a 9px font, while a count of 7 keeps 11px.
            svg = svg.replace("11px", "9px");
        }
        // the template contains the placeholder count 7
        svg = svg.replace(">7<", ">"+count+"<");
        return svg;
    }
    
    private MailIcon(int count)
    {
        // The id, for example "mail_12", tells the cached variants apart.
        super(buildSvg(count), "mail_"+count);
    }
}
