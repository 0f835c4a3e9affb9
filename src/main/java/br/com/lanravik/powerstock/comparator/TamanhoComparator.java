package br.com.lanravik.powerstock.comparator;

import br.com.lanravik.powerstock.entity.Tamanho;

import java.util.Comparator;

/**
 * Orders sizes by their indice value rather than by their code or description.
 */
public class TamanhoComparator implements Comparator<Tamanho> {

    @Override
    public int compare(Tamanho objeto1, Tamanho objeto2) {
        return objeto1.getIndice().compareTo(objeto2.getIndice());
    }
}
