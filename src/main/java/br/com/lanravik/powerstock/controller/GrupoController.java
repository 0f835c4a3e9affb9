package br.com.lanravik.powerstock.controller;

import br.com.lanravik.powerstock.entity.Grupo;

import java.util.List;

public class GrupoController {

    /**
     * Fractioning is denied only when more than one item is entered and the matching group
     * disallows it; a single item or an unknown group yields true.
     */
    public boolean verificaGrupoFracionamento(int idGrupo, int qtdItens, List<Grupo> listaDeGrupos){
        //  Essa propriedade define se a quantidade digitada para o produto deve ser fracionada
        boolean fracionar = true;
        //  Significa que há mais de um item do mesmo produto e, portanto, a propriedade deverá ser testada.
        if (qtdItens > 1){
            //  Recupera o objeto do Grupo atual.
            for (Grupo grupo : listaDeGrupos) {
                if (grupo.getCodigo() == idGrupo) {
                    //  Testa se o grupo permite fracionamento.
                    if (!grupo.isPermiteFracionamento()) {
                        fracionar = false;
                    }
                }
            }
        }

        return fracionar;
    }

}
