/*
 * Slider whose value is bound as an Integer. Vaadin sliders hold Double values, so the inline
 * converter maps between the two types, and immediate mode sends each change to the server right
 * away.
 */
package com.torrenex.web.components;

import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.Slider;

import java.util.Locale;

public class IntegerSlider extends Slider {

    public IntegerSlider(String caption, int min, int max) {
        super(caption, min, max);
        setImmediate(true);
        setConverter(new Converter<Double, Integer>() {

            public Integer toModel(Double value, Class<? extends Integer> targetType, Locale locale) throws ConversionException {
                // intValue truncates toward zero, so a slider value of 3.7 becomes 3 and -2.5
                // becomes -2.
                return value.intValue();
            }

            // Integers always convert exactly, so 5 is shown as 5.0.
            public Double toPresentation(Integer value, Class<? extends Double> targetType, Locale locale) throws ConversionException {
                return value.doubleValue();
            }

            @Override
            public Class<Integer> getModelType() {
                return Integer.class;
            }

            @Override
            public Class<Double> getPresentationType() {
                return Double.class;
            }

            @Override
            public Double convertToPresentation(Integer value, Class<? extends Double> targetType, Locale locale) throws ConversionException {
                // Vaadin calls the convertTo methods; they only delegate to the helpers above, so
                // each direction has a single implementation.
                return toPresentation(value, targetType, locale);
            }

            @Override
            public Integer convertToModel(Double value, Class<? extends Integer> targetType, Locale locale) throws ConversionException {
                return toModel(value, targetType, locale);
            }
        });
    }
}
