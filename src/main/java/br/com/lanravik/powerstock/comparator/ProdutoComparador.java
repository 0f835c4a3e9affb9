package br.com.lanravik.powerstock.comparator;

import br.com.lanravik.powerstock.entity.Produto;

import java.util.Comparator;

/**
 * Orders products by their description, using the descriptions' natural ordering; it is visible
 * only within this package.
 */
class ProdutoComparador implements Comparator<Produto> {

    int tipoComparacao;

    @Override
    public int compare(Produto objeto1, Produto objeto2){
        return objeto1.getDescricao().compareTo(objeto2.getDescricao());
    }
}
