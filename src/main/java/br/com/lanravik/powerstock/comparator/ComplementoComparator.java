/*
 * Orders complement items alphabetically by their description, using the descriptions' natural
 * ordering, for use in sorting.
 */
package br.com.lanravik.powerstock.comparator;

import br.com.lanravik.powerstock.entity.ItemComplemento;

import java.util.Comparator;

public class ComplementoComparator implements Comparator<ItemComplemento> {

    @Override
    public int compare(ItemComplemento objeto1, ItemComplemento objeto2) {
        return objeto1.getDescricao().compareTo(objeto2.getDescricao());
    }

}
