[{"name":"佛经听读","url":"http://www.product-site.example/apps/fojing.apk","imagename":"fojing.png"},
{"name":"佛教音乐","url":"空","imagename":"yinyue.png"},
{"name":"儿童启蒙","url":"","imagename":"ertong.png"}]
