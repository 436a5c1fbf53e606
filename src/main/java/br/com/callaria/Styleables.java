package br.com.callaria;

/**
 * Attribute arrays of the app's custom views, in the index order their code reads. R.styleable
 * arrays are sorted by attribute id, which does not match those literal indices.
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class ViewStyleables {

        private ViewStyleables() {
        }

        /** ItemOrderView: 0 icon, 1 text. */
        public static final int[] ItemOrder = {
                R.attr.icon,
                R.attr.text
        };

        /** ItemEstablishmentView: 0 imageUrl, 1 name, 2 averageRating, 3 open, 4 category, 5 neighborhood. */
        public static final int[] ItemEstablishment = {
                R.attr.imageUrl,
                R.attr.name,
                R.attr.averageRating,
                R.attr.open,
                R.attr.category,
                R.attr.neighborhood
        };
    }
}
